/*
 * Each helper starts a Glide request for a URL or resource id and puts the result into the given
 * ImageView, sometimes after a BitmapTransformation. The two nested transformations and
 * CornersTransform take the decoded bitmap and the target size and return a new bitmap. Their
 * getId strings let Glide tell apart cached results of different transformations.
 */
package tech.jalrovel.yjxy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import tech.jalrovel.yjxy.utils.loader.CornersTransform;

/**
 * Image loading through Glide 3: plain, with rounded corners, as a circle (avatars) and blurred
 * (backgrounds).
 */
public class GlideUtils {

    public static void LoadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 圆角图片, radius in dp.
     */
    public static void LoadImage(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).transform(new CornersTransform(context, radius)).into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void LoadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
    }

    public static void LoadCircleImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).transform(new CircleTransform(context)).into(imageView);
    }

    /**
     * 不裁圆的头像: fills the view, centred.
     */
    public static void LoadNotCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /**
     * 高斯模糊背景
     */
    public static void LoadImageForGaos(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new BlurTransform(context)).into(imageView);
    }

    /**
     * Crops the centre square and cuts a circle out of it.
     */
    static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The smaller target side sets the square, so the circle always fits both sides: a
            // 200x120 target gives a 120x120 square and a circle of radius 60.
            int size = Math.min(outWidth, outHeight);
            Bitmap square = TransformationUtils.centerCrop(null, toTransform, size, size);
            // A pooled bitmap of this size and config is reused when the pool has one; otherwise a
            // new one is made. ARGB_8888 keeps an alpha channel, so the area outside the circle
            // can be transparent.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Wherever the circle covers, the shader paints the square's own pixels, so drawing
            // the circle copies that disc of the image.
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            new Canvas(result).drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return "GlideUtils.CircleTransform";
        }
    }

    /**
     * Shrinks the image eight times and box-blurs it twice; the view scales it back up.
     */
    static class BlurTransform extends BitmapTransformation {
        private static final int SCALE = 8;
        private static final int RADIUS = 3;

        BlurTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The target size is ignored; the output is the source shrunk by SCALE, never below
            // 1x1. For example, 800x600 becomes 100x75.
            int w = Math.max(1, toTransform.getWidth() / SCALE);
            int h = Math.max(1, toTransform.getHeight() / SCALE);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            // Each pass is a horizontal then a vertical box blur. Repeating it gives a smoother
            // falloff, closer to a Gaussian, than a single pass.
            for (int pass = 0; pass < 2; pass++) {
                pixels = boxBlur(pixels, w, h, 1, 0);
                pixels = boxBlur(pixels, w, h, 0, 1);
            }
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            return result;
        }

        /**
         * Averages each pixel with its RADIUS neighbours on each side along (dx, dy).
         */
        private static int[] boxBlur(int[] in, int w, int h, int dx, int dy) {
            int[] out = new int[in.length];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // The window spans 2*RADIUS+1 = 7 pixels, and neighbours past the edge are
                    // skipped, so a pixel at x = 0 averages only 4. k = 0 is always inside, so n
                    // is never zero.
                    for (int k = -RADIUS; k <= RADIUS; k++) {
                        int sx = x + k * dx, sy = y + k * dy;
                        if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
                            continue;
                        }
                        int c = in[sy * w + sx];
                        // The unsigned shift keeps alpha in 0..255; the other channels use a
                        // signed shift and are masked to 8 bits.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            return out;
        }

        @Override
        public String getId() {
            return "GlideUtils.BlurTransform";
        }
    }
}
