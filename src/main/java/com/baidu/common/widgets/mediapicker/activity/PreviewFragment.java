/*
 * Displays one image full-size as a page of the preview pager, given only its path. A path
 * starting with "http" is first fetched through ImageLoader; on success, a GifDrawable result
 * sends the URL to the GIF view and any other result has Glide decode a bitmap into the zoomable
 * PhotoView. A local path is tested with ImageCompressor.isGif and loaded from the file in the
 * same two ways. Each branch makes exactly one of the two views visible, and tapping the PhotoView
 * finishes the host activity.
 */
package com.baidu.common.widgets.mediapicker.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.widgets.ResourceIds.DrawableIds;
import com.baidu.common.widgets.ResourceIds.LayoutIds;
import com.baidu.common.widgets.ResourceIds.ViewIds;
import com.baidu.common.widgets.mediapicker.utils.ImageCompressor;
import com.baidu.imageloader.cache.CacheKey;
import com.baidu.imageloader.image.GifDrawable;
import com.baidu.imageloader.image.ImageResult;
import com.baidu.imageloader.loader.ImageLoadListener;
import com.baidu.imageloader.loader.ImageLoader;
import com.baidu.imageloader.widgets.CustomImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class PreviewFragment extends Fragment {
    /**
     * The path travels in the arguments bundle, so a fragment the framework recreates through the
     * no-argument constructor still finds it.
     */
    public static PreviewFragment newInstance(String path) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_image_preview, container, false);
        final PhotoView photoView = (PhotoView) view.findViewById(ViewIds.preview_image);
        final CustomImageView gifView = (CustomImageView) view.findViewById(ViewIds.preview_gif);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        String path = getArguments().getString("path");
        // With a null or empty path, no load starts and both views stay as the layout defines
        // them.
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("http") || path.startsWith("https")) {
                // Captured by the anonymous listener and the Glide target below.
                final String finalPath = path;

                // The loader's result type only decides which view to use. The chosen view then
                // loads the same URL again itself.
                ImageLoader.getInstance().load(path, new ImageLoadListener() {
                    @Override
                    public void onStart(CacheKey cacheKey) {

                    }

                    @Override
                    public void onSuccess(CacheKey cacheKey, ImageResult imageResult, boolean b) {
                        // Nothing is shown when the loader is disabled or returns null, and the
                        // error and cancel callbacks are empty, so in those cases the page stays
                        // blank.
                        if (ImageLoader.getInstance().isEnabled() && imageResult != null) {
                            if (imageResult instanceof GifDrawable) {
                                photoView.setVisibility(View.GONE);
                                gifView.setVisibility(View.VISIBLE);
                                gifView.loadUrl(finalPath);
                            } else {
                                photoView.setVisibility(View.VISIBLE);
                                gifView.setVisibility(View.GONE);
                                // The load can finish after the fragment has detached, when
                                // getContext returns null, and Glide needs a non-null context to
                                // start a load.
                                if (getContext() == null) {
                                    return;
                                }
                                // asBitmap with a SimpleTarget sized Integer.MIN_VALUE, Glide's
                                // original-size value, decodes the full image and passes the
                                // bitmap to PhotoView by hand. The transparent placeholder and
                                // error drawables leave a failed decode blank.
                                Glide.with(getContext())
                                        .load(Uri.parse(finalPath))
                                        .asBitmap()
                                        .placeholder(DrawableIds.transparent)
                                        .error(DrawableIds.transparent)
                                        .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                                photoView.setImageBitmap(bitmap);
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onError(CacheKey cacheKey, Exception e) {

                    }

                    @Override
                    public void onCancel(CacheKey cacheKey) {

                    }
                });
            } else {
                // For local files, the GIF check comes from ImageCompressor.isGif on the path, not
                // from a loader result.
                if (ImageCompressor.isGif(path)) {
                    photoView.setVisibility(View.GONE);
                    gifView.setVisibility(View.VISIBLE);
                    gifView.loadFile(path);
                } else {
                    photoView.setVisibility(View.VISIBLE);
                    gifView.setVisibility(View.GONE);
                    // Uses the container's context, which is available during onCreateView,
                    // instead of getContext.
                    Glide.with(container.getContext())
                            .load(new File(path))
                            .asBitmap()
                            .placeholder(DrawableIds.transparent)
                            .error(DrawableIds.transparent)
                            .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                    photoView.setImageBitmap(bitmap);
                                }
                            });
                }
            }
        }

        return view;
    }
}
