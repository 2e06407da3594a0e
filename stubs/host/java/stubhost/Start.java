/*
 * The start of the app here, where Robolectric stands in for the Android device that would host it.
 * It starts the stub server, launches the launcher activity and then, doing the host's part only,
 * creates each activity the app starts in turn and pauses, stops and destroys the ones it leaves, as
 * Android would. It prints each screen it reaches and stops at the first one that waits for the
 * user. Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevan.flyerfloapp.FFLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.FlyerServer;

@RunWith(RobolectricTestRunner.class)
public class Start {
    /** How long a screen may go on working before it counts as waiting for the user. */
    private static final long SETTLE_MILLIS = 5000;

    /** Whether the screen being left was already stopped because it finished. */
    private static boolean stopped;

    @Test
    public void start() throws Exception {
        FlyerServer.start();
        ActivityController<? extends Activity> current = Robolectric.buildActivity(FFLoginActivity.class).setup();
        print(current.get());
        while (true) {
            Intent next = awaitNextActivity(current);
            if (next == null) {
                String uid = PreferenceManager.getDefaultSharedPreferences(current.get()).getString("PREF_KEY_GUID", "");
                System.out.println("   (waits for the user; user id " + uid + ", push token on the server "
                        + FlyerServer.start().tokenOf(uid) + ")");
                return;
            }
            if (next.getComponent() == null) {
                System.out.println("-> outside the app: " + next);
                return;
            }
            if (!stopped) {
                current.pause();
            }
            // The intent's launch flags, such as clearing the task or the top, are not acted on
            // here, though Android would act on them.
            ActivityController<? extends Activity> started = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            if (!stopped) {
                current.stop();
                if (current.get().isFinishing()) {
                    current.destroy();
                }
            }
            current = started;
            print(current.get());
        }
    }

    /** Runs the screen until it starts another activity, finishes, or settles. */
    private static Intent awaitNextActivity(ActivityController<? extends Activity> controller) throws Exception {
        Activity activity = controller.get();
        stopped = false;
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        boolean surfaceCreated = false;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!surfaceCreated) {
                surfaceCreated = GlStandIn.createSurface(activity);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // When a finished screen starts nothing, the walk ends here, whereas Android would
            // resume the screen below it on the back stack and hand it any result the finished
            // screen set.
            if (activity.isFinishing()) {
                // Android stops and destroys a finished screen; the app may route on from there
                controller.pause().stop().destroy();
                stopped = true;
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Thread.sleep(20);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("-> " + activity.getClass().getSimpleName());
        printText(activity.getWindow().getDecorView());
    }

    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().trim().replace("\n", "\n   "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
