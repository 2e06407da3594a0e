/*
 * Shows one image in a pannable, zoomable view and owns its zoom state. newInstance packs the
 * settings into the arguments bundle, and onCreate reads them back into a ZoomControl.
 * onCreateView then builds the ImageZoomView, gives it and the touch listener that control's zoom
 * state, and loads the image. Resetting the state therefore moves what is drawn, and onDestroy
 * unhooks the view and the state's observers.
 */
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
import com.sonyericsson.zoom.ZoomControl;
import com.sonyericsson.zoom.ZoomTouchListener;

import junit.framework.Assert;

/**
 * 
 * Fragment which contains ImageZoomView and its logic 
 */
public class PanZoomFragment extends Fragment {

    static int counter = 0;
    private ZoomControl zoomControl;
    private int maxTextureSize;

    ImageZoomView zoomView;
    private ZoomTouchListener touchListener;
    private Bitmap bitmap;
    private Uri imageUri;
    private int imageId;
    private int index;

    /**
     * Arguments go in a Bundle so the framework keeps them if the fragment is recreated, and each
     * key must match the one read in onCreate.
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
     * Centres the image with pan 0.5, 0.5 at zoom 1, then notifies the state's observers so the
     * change reaches them.
     */
    private void resetZoomState() {
        zoomControl.getZoomState().setPanX(0.5f);
        zoomControl.getZoomState().setPanY(0.5f);
        zoomControl.getZoomState().setZoom(1f);
        zoomControl.getZoomState().notifyObservers();
    }

    public ZoomControl getZoomControl() {
        return zoomControl;
    }

    /**
     * Stops any fling before the reset, then recomputes the pan limits for the reset zoom of 1.
     */
    public void resetPanZoom() {
        zoomControl.stopFling();
        resetZoomState();
        zoomControl.updatePanLimits();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Fails at once if the fragment was made without newInstance, because every field below
        // comes from these arguments.
        Assert.assertTrue("No bundle data found on instantiation", args != null);
        
        
        index = args.getInt("idx");
        imageId = args.getInt("imageID");
        // A missing URL leaves imageUri null, which onCreateView reads as "no URL given".
        imageUri = args.getString("imageURL") == null ? null : Uri.parse(args.getString("imageURL"));
        
        zoomControl = new ZoomControl();
        zoomControl.setAllowPanLeft(args.getBoolean("allowPanLeft"));
        zoomControl.setAllowPanRight(args.getBoolean("allowPanRight"));

        maxTextureSize = args.getInt("maxTextureSize");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        touchListener = new ZoomTouchListener(getActivity());
        touchListener.setZoomControl(zoomControl);

        zoomView = new ImageZoomView(getActivity());
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        zoomView.setLayoutParams(layoutParams);
        zoomView.setZoomState(zoomControl.getZoomState());


        // A positive resource id takes priority over the URL, and with neither the assertion
        // fails. The URL path is asynchronous at a maxTextureSize square size, so the view can be
        // returned before FragmentImageListener sets the bitmap.
        if (imageId > 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), imageId);
            zoomView.setImage(bitmap);
        } else if (imageUri != null) {
            ImageSize imageSize = new ImageSize(maxTextureSize, maxTextureSize);
            ImageLoader.getInstance().loadImage(imageUri.toString(),
                    imageSize, null,
                    new FragmentImageListener(this));
        } else {
            Assert.assertTrue("need to specify either an imageID or imageURL for panzoom fragment", false);
        }
        
        
        zoomView.setOnTouchListener(touchListener);

        zoomControl.setAspectQuotient(zoomView.getAspectQuotient());

        // Every new view starts centred at zoom 1, even when the fragment's view is recreated.
        resetZoomState();

        return zoomView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the touch listener and every observer of the zoom state, so the state no longer
        // drives this view.
        zoomView.setOnTouchListener(null);
        zoomControl.getZoomState().deleteObservers();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("DynamicPanZoomFragmentDebug", String.format("Resuming Fragment %d", index));
    }
}
