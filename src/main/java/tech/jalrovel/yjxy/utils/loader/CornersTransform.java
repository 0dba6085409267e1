/*
 * Extends Glide's BitmapTransformation: transform takes the decoded bitmap and the target size and
 * returns the rounded copy, and getId names the result for Glide's cache.
 */
package tech.jalrovel.yjxy.utils.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 3 transformation: crops the image to the target's size, centred, and rounds its corners
 * by the given radius in dp.
 */
public class CornersTransform extends BitmapTransformation {
    private final int radiusDp;
    private final float radius;

    public CornersTransform(Context context, int radius) {
        super(context);
        this.radiusDp = radius;
        // Converted once to pixels with the screen density: 8 dp on a density of 3 gives 24 px
        // corners.
        this.radius = radius * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping to exactly the target size first puts the rounded corners at the view's
        // corners.
        Bitmap source = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The dp radius is part of the id, so images loaded with different radii are cached
        // separately.
        return "CornersTransform" + radiusDp;
    }
}
