/*
 * Combines an ESImageView from the loading_image_view layout with a progress view and a refresh
 * view to show load state and offer a retry. The constructor reads the corner radius and color
 * from the same ImageViewStyle attributes that ESImageView uses and pushes them to the inner view.
 * It also sets center-crop and a placeholder. loadWithRetry shows progress, installs a finished
 * listener, then runs the load task. On failure the refresh view appears, and clicking it runs
 * loadWithRetry again with the same task.
 */
package com.obvito.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvito.lib.R;

public class ESLoadingImageView extends RelativeLayout {

    public final ESImageView imageView;
    public final View progressBar;
    public final View refreshView;

    public ESLoadingImageView(Context context) {
        this(context, null);
    }

    public ESLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.loading_image_view, this);
        progressBar = findViewById(R.id.progressbar);
        refreshView = findViewById(R.id.refresh);

        // These attributes come from this layout's own XML; the inner image view gets only what
        // the inflated layout gives it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewStyle);
        int cornerRadius = a.getDimensionPixelOffset(R.styleable.ImageViewStyle_corner_radius, 0);
        int cornerColor = a.getColor(R.styleable.ImageViewStyle_corner_color, context.getResources().getColor(R.color.design_white_bg));
        a.recycle();

        imageView = findViewById(R.id.imageView);
        imageView.setCornerRadius(cornerRadius);
        imageView.setCornerColor(cornerColor);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPlaceholderImage(R.drawable.roundconner_imageview_bg);
    }

    public void loadRemoteImage(String url) {
        loadWithRetry(() -> {
            imageView.setImageRemote(url);
        });
    }

    public final void loadWithRetry(Runnable loadTask) {
        refreshView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The listener is set before loadTask runs so that a load that finishes at once is still
        // reported. Each call replaces the previous listener, and the refresh click handler is
        // replaced on each failure.
        imageView.setFinishedListener((failureError) -> {
            progressBar.setVisibility(View.GONE);
            if (failureError != null) {
                refreshView.setVisibility(View.VISIBLE);
                refreshView.setOnClickListener((view) -> {
                    loadWithRetry(loadTask);
                });
            }
        });
        loadTask.run();
    }

    public void setCornerRadius(int radius) {
        imageView.setCornerRadius(radius);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }
}
