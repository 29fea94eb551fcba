/*
 * Builds one image page. newInstance stores the URL in the arguments bundle, onCreateView inflates
 * the page layout, and onActivityCreated starts the large-image load into the page's ImageView.
 * The progress view is hidden when the load ends, whether it succeeded or failed.
 */
package uk.co.senab.photoview.scrollerproxy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirevan.common.library.R;
import com.brirevan.common.utils.ImageLoadUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * One page of the full-screen image viewer: the image at the "url" argument, with a progress wheel
 * while it loads.
 */
public class ImageDetailFragment extends Fragment {

    /**
     * Use this instead of the constructor: the framework recreates fragments with the no-argument
     * constructor and restores their arguments, so the URL has to travel in the bundle.
     */
    public static Fragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_detail_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up once and captured as final so that both listener callbacks can hide it.
        final View progress = getView().findViewById(R.id.loading);
        ImageLoadUtils.getInstance().loadBigImage(getArguments().getString("url"), (ImageView) getView().findViewById(R.id.image),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failure also hides the progress view, so a broken URL leaves the image
                        // empty rather than showing a spinning wheel.
                        progress.setVisibility(View.GONE);
                    }
                });
    }
}
