package com.mirevan.photobrowser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.mirevan.utils.Logger;
import com.sonyericsson.zoom.ImageZoomView;
import com.sonyericsson.zoom.b;
import com.sonyericsson.zoom.d;

import junit.framework.Assert;

/**
 * 
 * Fragment which contains ImageZoomView and its logic 
 */
public class PanZoomFragment extends Fragment {

    static int counter = 0;
    private b zoomState;
    private int maxTextureSize;

    ImageZoomView zoomView;
    private d touchListener;
    private Bitmap bitmap;
    private Uri imageUri;
    private int imageId;
    private int index;

    /**
     * Arguments go into the Bundle so they survive the fragment being recreated by the state
     * adapter. Either a positive imageId or an imageUrl must be given.
     */
    public static PanZoomFragment newInstance(int index, int imageId, String imageUrl, boolean allowPanLeft, boolean allowPanRight, int maxTextureSize) {
        PanZoomFragment f = new PanZoomFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("idx", index);
        args.putInt("imageID", imageId);
        args.putString("imageURL", imageUrl);
        args.putBoolean("allowPanLeft", allowPanLeft);
        args.putBoolean("allowPanRight", allowPanRight);
        args.putInt("maxTextureSize", maxTextureSize);
        f.setArguments(args);

        return f;

    }

    /**
     * Writes 0.5, 0.5 and 1 into the state's observable part, then notifies its observers so the
     * view attached in onCreateView picks up the change.
     */
    private void resetZoomState() {
        zoomState.c().c(0.5f);
        zoomState.c().d(0.5f);
        zoomState.c().e(1f);
        zoomState.c().notifyObservers();
    }

    public b getZoomState() {
        return zoomState;
    }

    public void resetPanZoom() {
        zoomState.d();
        resetZoomState();
        zoomState.e();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are required; newInstance sets them.
        Assert.assertTrue("No bundle data found on instantiation", args != null);
        
        
        index = args.getInt("idx");
        imageId = args.getInt("imageID");
        imageUri = args.getString("imageURL") == null ? null : Uri.parse(args.getString("imageURL"));
        
        zoomState = new b();
        zoomState.a(args.getBoolean("allowPanLeft"));
        zoomState.b(args.getBoolean("allowPanRight"));

        maxTextureSize = args.getInt("maxTextureSize");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new listener and view are built on every onCreateView, since the pager may drop and
        // recreate the view while the fragment remains.
        touchListener = new d(getActivity());
        touchListener.a(zoomState);

        zoomView = new ImageZoomView(getActivity());
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        zoomView.setLayoutParams(layoutParams);
        zoomView.setZoomState(zoomState.c());


        // A positive resource id takes precedence over the URL and is decoded synchronously.
        if (imageId > 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), imageId);
            zoomView.setImage(bitmap);
        } else if (imageUri != null) {
            // maxTextureSize is used for both dimensions. The bitmap arrives later through
            // FragmentImageListener.
            ImageSize imageSize = new ImageSize(maxTextureSize, maxTextureSize);
            ImageLoader.getInstance().loadImage(imageUri.toString(),
                    imageSize, null,
                    new FragmentImageListener(this));
        } else {
            Assert.assertTrue("need to specify either an imageID or imageURL for panzoom fragment", false);
        }
        
        
        zoomView.setOnTouchListener(touchListener);

        zoomState.a(zoomView.getAspectQuotient());

        // Applied after the view is bound to the state, so the view receives the notification.
        resetZoomState();

        return zoomView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener and the state's observers, so the state no longer reaches the
        // destroyed view.
        zoomView.setOnTouchListener(null);
        zoomState.c().deleteObservers();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("DynamicPanZoomFragmentDebug", String.format("Resuming Fragment %d", index));
    }
}
