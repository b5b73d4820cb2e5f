// Stands in for the com.jaydenxiao.common library: image loading with Glide 3.
package com.jaydenxiao.common.commonutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class ImageLoaderUtils {
    /**
     * In this stub a flat grey colour is the placeholder and error image, where the library uses
     * its own drawables.
     */
    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    public static void display(Context context, ImageView imageView, String url) {
        load(context, imageView, url, 0, null);
    }

    public static void display(Context context, ImageView imageView, String url, int placeholderRes) {
        load(context, imageView, url, placeholderRes, null);
    }

    public static void displayBigPhoto(Context context, ImageView imageView, String url) {
        load(context, imageView, url, 0, null);
    }

    public static void displayMidPhoto(Context context, ImageView imageView, String url) {
        load(context, imageView, url, 0, null);
    }

    public static void displayCircle(Context context, ImageView imageView, String url) {
        load(context, imageView, url, 0, new ShapeTransformation(context, true));
    }

    public static void displayRound(Context context, ImageView imageView, String url) {
        load(context, imageView, url, 0, new ShapeTransformation(context, false));
    }

    public static void displayRound1(Context context, ImageView imageView, String url) {
        displayRound(context, imageView, url);
    }

    /** Loads url centre-cropped into imageView; an empty url just shows the placeholder. */
    private static void load(Context context, ImageView imageView, String url, int placeholderRes,
                             BitmapTransformation shape) {
        // A null context or imageView just returns here, whereas the library's ImageLoaderUtils
        // throws IllegalArgumentException.
        if (context == null || imageView == null) return;
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
        if (TextUtils.isEmpty(url)) {
            Glide.clear(imageView);
            if (placeholderRes != 0) {
                imageView.setImageResource(placeholderRes);
            } else {
                imageView.setImageDrawable(placeholder());
            }
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        } else {
            request = request.placeholder(placeholder()).error(placeholder());
        }
        if (shape != null) {
            request = request.transform(shape);
        } else {
            request = request.centerCrop();
        }
        request.into(imageView);
    }

    private static Drawable placeholder() {
        return new ColorDrawable(PLACEHOLDER_COLOR);
    }

    /** Centre-crops, then clips to a circle or to rounded corners. */
    private static class ShapeTransformation extends BitmapTransformation {
        private final boolean circle;
        private final float radius;

        ShapeTransformation(Context context, boolean circle) {
            super(context);
            this.circle = circle;
            this.radius = 4 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = outWidth;
            int height = outHeight;
            if (circle) {
                width = height = Math.min(toTransform.getWidth(), toTransform.getHeight());
            }
            Bitmap reuse = pool.get(width, height, Bitmap.Config.ARGB_8888);
            Bitmap cropped = TransformationUtils.centerCrop(reuse, toTransform, width, height);
            if (reuse != null && reuse != cropped && !pool.put(reuse)) reuse.recycle();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                result.eraseColor(0);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            if (circle) {
                float r = width / 2f;
                canvas.drawCircle(r, r, r, paint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            }
            if (cropped != toTransform && !pool.put(cropped)) cropped.recycle();
            return result;
        }

        @Override
        public String getId() {
            return circle ? "ImageLoaderUtils.circle" : "ImageLoaderUtils.round";
        }
    }
}
