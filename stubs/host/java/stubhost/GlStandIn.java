/*
 * Stand-in for the GPU, which this machine does not have: it answers the GL calls of a
 * GLSurfaceView's renderer, as the device's GL driver would, with the size of the largest texture.
 */
package stubhost;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GlStandIn {
    /** The largest texture side this stand-in GPU reports. */
    public static final int MAX_TEXTURE_SIZE = 4096;

    private GlStandIn() {
    }

    /**
     * Creates the GL surface of the activity's GLSurfaceView, as the GL thread would on a device.
     * @return false when the activity shows no GLSurfaceView
     */
    public static boolean createSurface(Activity activity) throws ReflectiveOperationException {
        GLSurfaceView view = find(activity.getWindow().getDecorView());
        if (view == null) {
            return false;
        }
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        ((GLSurfaceView.Renderer) field.get(view)).onSurfaceCreated(gl(), null);
        return true;
    }

    private static GLSurfaceView find(android.view.View view) {
        if (view instanceof GLSurfaceView) {
            return (GLSurfaceView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GLSurfaceView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static GL10 gl() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    // Every other GL call does nothing and gives null, unlike a driver.
                    if (method.getName().equals("glGetIntegerv") && (Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE) {
                        ((IntBuffer) args[1]).put(0, MAX_TEXTURE_SIZE);
                    }
                    return null;
                });
    }
}
