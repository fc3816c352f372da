/*
 * Image view that loads images by URI into its superclass e_2 and adds circle or corner rounding
 * and completion callbacks. initAttributes sets the shape, corner radius, corner color,
 * placeholder and failure resources. The setters only store values, so they take effect on the
 * next loadImage call. Every setImage* method ends in loadImage, which resets animatable and
 * applies the placeholder, failure and rounding settings to the hierarchy object. It then builds a
 * controller whose listener forwards events to the on* hooks and to finishedListener. onDraw
 * paints corner masks only after the listener has stored a non-null animatable.
 */
package com.obvito.lib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.obvito.lib.R;

import d.c.g.b.a.b_2;
import d.c.g.f.k;
import d.c.g.g.a_2;
import d.c.g.j.e_2;

import java.io.File;
import java.util.Arrays;

public class ESImageView extends e_2 {
    /**
     * In loadImage, a shapeType of 1 takes the round branch, and any other value with a positive
     * cornerRadius fills every radius with that value. A value of -1 for either image id means
     * none, because loadImage applies them only when they are above 0.
     */
    public int shapeType = 0, cornerRadius = 0, cornerColor = Color.WHITE, placeholderImage = -1, failureImage = -1;
    public FinishedListener finishedListener;
    public Animatable animatable;

    public ESImageView(Context context) {
        super(context);
        // With a null attribute set, each value in initAttributes falls back to its default.
        initAttributes(context, null);
    }

    public ESImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ESImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public ESImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attr) {
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.ImageViewStyle);
        shapeType = a.getInteger(R.styleable.ImageViewStyle_shape_type, shapeType);
        cornerRadius = a.getDimensionPixelOffset(R.styleable.ImageViewStyle_corner_radius, 0);
        cornerColor = a.getColor(R.styleable.ImageViewStyle_corner_color, context.getResources().getColor(R.color.design_white_bg));
        placeholderImage = a.getResourceId(R.styleable.ImageViewStyle_placeholderImage, placeholderImage);
        failureImage = a.getResourceId(R.styleable.ImageViewStyle_failureImage, failureImage);
        a.recycle();
    }

    private a_2 getGenericDraweeHierarchy() {
        // When the view has no hierarchy yet, one is created and stored with setHierarchy, so
        // later calls reuse the same object.
        a_2 hierarchy = getHierarchy();
        if (hierarchy == null) {
            hierarchy = new d.c.g.g.b_2(getResources()).a();
            setHierarchy(hierarchy);
        }
        return hierarchy;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs after the superclass draws. It builds four closed regions, each bounded by a
        // view corner and a quarter arc of radius cornerRadius, and fills them with cornerColor.
        // For radius 12, the top-left region runs from (0,0) down to (0,12), along the arc in
        // RectF(0,0,24,24) from 180 degrees sweeping 90 to (12,0), then back to (0,0).
        if (isAnimated() && cornerRadius > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(cornerColor);
            int width = getWidth(), height = getHeight();
            int radius = cornerRadius;
            Path path;

            path = new Path();
            path.moveTo(0, 0);
            path.lineTo(0, radius);
            path.arcTo(new RectF(0, 0, 2 * radius, 2 * radius), 180, 90);
            path.lineTo(0, 0);

            path.moveTo(0, height);
            path.lineTo(radius, height);
            path.arcTo(new RectF(0, height - 2 * radius, 2 * radius, height), 90, 90);
            path.lineTo(0, height);

            path.moveTo(width, height);
            path.lineTo(width, height - radius);
            path.arcTo(new RectF(width - 2 * radius, height - 2 * radius, width, height), 0, 90);
            path.lineTo(width, height);

            path.moveTo(width, 0);
            path.lineTo(width - radius, 0);
            path.arcTo(new RectF(width - 2 * radius, 0, width, 2 * radius), 270, 90);
            path.lineTo(width, 0);
            // The clip limits the fill to the path, and restoreToCount removes that clip before
            // any later drawing.
            int saveCount = canvas.save();
            canvas.clipPath(path);
            canvas.drawPath(path, paint);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void setImageResource(int resid) {
        setImageUri(Uri.parse("res://" + getContext().getPackageName() + "/" + resid));
    }

    public void setImageUri(Uri uri) {
        loadImage(uri, null);
    }

    /**
     * These hooks are empty and are called only from the listener built in loadImage. Subclasses
     * override them to react to submit, intermediate, final and failure events.
     */
    public void onIntermediateFailure(String requestId, Throwable throwable) {

    }

    public void onIntermediateImageSet() {

    }

    public void onSubmit() {

    }

    public boolean isAnimated() {
        // This is true only after the load listener receives a non-null Animatable; each loadImage
        // call clears it first.
        return animatable != null;
    }

    public void onFailure(String requestId, Throwable throwable) {

    }

    public void onImageLoaded(String requestId, d.c.i.j.d_2 imageInfo) {

    }

    public void onImageLoadedAnimated(String requestId, d.c.i.j.d_2 imageInfo, Animatable animatable) {

    }

    /**
     * 设置占位图
     */
    public void setPlaceholderImage(int placeholderResId) {
        this.placeholderImage = placeholderResId;
    }

    public void setFailureImage(int failureRes) {
        this.failureImage = failureRes;
    }

    public void loadImage(Uri url, Uri targetUrl) {
        // Clearing this stops onDraw from painting corner masks for the previous image until the
        // new one reports back.
        animatable = null;
        // The placeholder is passed to the hierarchy with index 1 and the failure image with index
        // 5, each only when its id is positive.
        if (this.placeholderImage > 0) {
            a_2 hierarchy = getGenericDraweeHierarchy();
            hierarchy.a(1, hierarchy.b.getDrawable(this.placeholderImage));
        }
        if (this.failureImage > 0) {
            a_2 hierarchy = getGenericDraweeHierarchy();
            hierarchy.a(5, hierarchy.b.getDrawable(this.failureImage));
        }
        d.c.g.b.a.d_2 draweeControllerBuilder = b_2.b.get_2();
        draweeControllerBuilder.a(url);
        // A non-null targetUrl becomes a second request, stored as e on the builder; url itself
        // may be null, since setImageRemote passes null for empty strings.
        if (targetUrl != null) {
            draweeControllerBuilder.e = d.c.i.p.c_2.a(targetUrl).a();
        }
        draweeControllerBuilder.k = true;
        draweeControllerBuilder.n = getController();
        // finishedListener hears only two outcomes here. The callback carrying an Animatable
        // reports null after storing the animatable, and b(String, Throwable) reports its
        // throwable.
        draweeControllerBuilder.i = new d.c.g.d.d_2() {
            @Override
            public void a(String requestId, Object imageInfoObj, Animatable animatable) {
                d.c.i.j.d_2 imageInfo = (d.c.i.j.d_2) imageInfoObj;
                ESImageView.this.animatable = animatable;
                ESImageView.this.onImageLoadedAnimated(requestId, imageInfo, animatable);
                if (finishedListener != null) {
                    finishedListener.onFinished(null);
                }
            }

            @Override
            public void b(String requestId, Throwable throwable) {
                ESImageView.this.onFailure(requestId, throwable);
                if (finishedListener != null) {
                    finishedListener.onFinished(throwable);
                }
            }

            @Override
            public void b(String requestId, Object imageInfoObj) {
                d.c.i.j.d_2 imageInfo = (d.c.i.j.d_2) imageInfoObj;
                ESImageView.this.onImageLoaded(requestId, imageInfo);
            }

            @Override
            public void a(String requestId) {
                ESImageView.this.onSubmit();
            }

            @Override
            public void a(String imageRequestId, Object object) {
                ESImageView.this.onIntermediateImageSet();
            }

            @Override
            public void a(String requestId, Throwable throwable) {
                ESImageView.this.onIntermediateFailure(requestId, throwable);
            }
        };
        if (shapeType == 1 || cornerRadius > 0) {
            d.c.g.g.d_2 roundingParams;
            // shapeType 1 calls a(true) on fresh params. Otherwise each entry of the array
            // returned by a() is set to cornerRadius; a radius of 16 fills every entry with 16.0f.
            if (shapeType == 1) {
                roundingParams = new d.c.g.g.d_2();
                roundingParams.a(true);
            } else {
                roundingParams = new d.c.g.g.d_2();
                Arrays.fill(roundingParams.a(), (float) cornerRadius);
            }
            a_2 hierarchy = getGenericDraweeHierarchy();
            hierarchy.c = roundingParams;
            d.c.g.g.e_2.a((d.c.g.f.e_2) hierarchy.d_4, hierarchy.c);

            // apply the rounding to every layer of the hierarchy
            for (int i = 0; i < hierarchy.e.a(); ++i) {
                d.c.g.f.e_2 fadeDrawable = hierarchy.c(i);
                d.c.g.g.d_2 layerParams = hierarchy.c;
                Resources resources = hierarchy.b;
                d.c.g.f.e_2 parentDrawable = d.c.g.g.e_2.a(fadeDrawable);
                Drawable drawable = parentDrawable.a();
                // With BITMAP_ONLY params, a k drawable gets the params applied directly. Any
                // other non-null drawable is passed through e_2.a with the params and resources,
                // and the result is set on its parent. Outside BITMAP_ONLY, a k drawable has each
                // of its setters called with false or zero.
                if (layerParams != null && layerParams.a == d.c.g.g.d_2.a_2.BITMAP_ONLY) {
                    if (drawable instanceof k) {
                        d.c.g.g.e_2.a((k) drawable, layerParams);
                    } else if (drawable != null) {
                        parentDrawable.a(d.c.g.g.e_2.a);
                        parentDrawable.a(d.c.g.g.e_2.a(drawable, layerParams, resources));
                    }
                } else if (drawable instanceof k) {
                    k rounded = (k) drawable;
                    rounded.c(false);
                    rounded.a(0.0F);
                    rounded.a(0, 0.0F);
                    rounded.b(0.0F);
                    rounded.b(false);
                    rounded.a(false);
                }
            }
        }
        // The controller is built last so it sees every builder field set above.
        setController(draweeControllerBuilder.a());
    }

    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setFinishedListener(FinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    public void setImageRemote(String url) {
        // A null or empty string loads a null URI instead of parsing it.
        setImageUri(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    public void setImageAsset(String path) {
        setImageUri(Uri.parse("asset:///" + path));
    }

    public void setImageLocal(String path) {
        setImageUri(Uri.fromFile(new File(path)));
    }

    public void setProgressListener(ProgressListener listener) {
        getGenericDraweeHierarchy().a(3, new Drawable() {
            @Override
            public boolean onLevelChange(int level) {
                return true;
            }

            @Override
            public void draw(Canvas canvas) {

            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSPARENT;
            }
        });
    }

    /**
     * Receives null when the final image is set, or the failure's throwable.
     */
    public static interface FinishedListener {
        void onFinished(Throwable throwable);
    }

    public static interface ProgressListener {
    }
}
