/*
 * Holds one Matrix that places the drawable and changes it in three places: fit() sets it from
 * scratch to the smallest scale that covers the band, the pinch listener multiplies it by a
 * clamped factor, and the drag listener translates it. Both gesture paths end in
 * keepBandCovered(), which shifts the image back over the band and pushes the matrix to the view.
 * A new bitmap or a size change clears mFitted, so the next onLayout refits and discards any zoom.
 * The clip methods draw the whole view into a bitmap and cut the band, a square or a circle out of
 * it.
 */
package tech.jalrovel.yjxy.view.clipiconview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import tech.jalrovel.yjxy.R;

/**
 * The image under ClipPattern: pinch to zoom, drag to move. The crop area is the band that
 * ClipPattern leaves clear, the full width of the view and as high as the clip model scaled to
 * that width, centred. The image always covers the band, and the clip methods cut from it.
 */
public class ClipZoomImageView extends ImageView {
    /**
     * Upper zoom as a multiple of the fit scale: with mMinScale 0.5 the image can grow to a scale
     * of 2.0.
     */
    private static final float MAX_ZOOM = 4f;
    private final Matrix mMatrix = new Matrix();
    /**
     * Height over width of the model image; the band is this many pixels high per pixel of view
     * width.
     */
    private final float mModelRatio;
    private float mMinScale;
    /**
     * Stops fit() from re-running on every layout pass and wiping the user's zoom; cleared only
     * when the picture or the view size changes.
     */
    private boolean mFitted;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGesture;

    public ClipZoomImageView(Context context) {
        super(context);
        // Without MATRIX the ImageView ignores setImageMatrix and lays the image out itself.
        setScaleType(ScaleType.MATRIX);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the model's size and no pixels; if that gives no width, a ratio of 1 is used
        // so the band becomes square, capped at the view height.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.icon_clip_model, options);
        mModelRatio = options.outWidth > 0 ? (float) options.outHeight / options.outWidth : 1f;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the factor so that the resulting scale stays within [mMinScale, mMinScale
                // * MAX_ZOOM]; e.g. mMinScale 0.5, scale 1.9 and a finger factor of 1.2 give
                // min(1.2, 2.0/1.9) = 1.053, ending at exactly 2.0.
                float factor = Math.max(mMinScale / scale, Math.min(detector.getScaleFactor(), mMinScale * MAX_ZOOM / scale));
                // Scaling about the focus keeps the point between the fingers still, which can
                // move an image edge inside the band, hence the check that follows.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepBandCovered();
                return true;
            }
        });
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepBandCovered();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mFitted = false;
        // Forces an onLayout even when the size is unchanged, so fit() runs for the new picture.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            mFitted = false;
        }
        fit();
    }

    /**
     * Scales the image just enough to cover the band and centres it.
     */
    private void fit() {
        Drawable d = getDrawable();
        // Waits until there is a drawable with a real size and the view has been measured; a
        // drawable without an intrinsic width is never fitted.
        if (mFitted || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        RectF band = getBand();
        // The larger ratio makes both sides reach the band: band 1080x540 and image 2000x2000 give
        // max(0.54, 0.27) = 0.54, an image of 1080x1080.
        mMinScale = Math.max(band.width() / dw, band.height() / dh);
        mMatrix.setScale(mMinScale, mMinScale);
        // Centres on the whole view; because the band is full-width and vertically centred, this
        // also centres the image on the band.
        mMatrix.postTranslate((getWidth() - dw * mMinScale) / 2, (getHeight() - dh * mMinScale) / 2);
        setImageMatrix(mMatrix);
        mFitted = true;
    }

    private RectF getBand() {
        // E.g. a 1080x1920 view with ratio 0.5 gives a band 540 high with its top at 690; a tall
        // model is capped at the view height.
        float height = Math.min(getHeight(), getWidth() * mModelRatio);
        float top = (getHeight() - height) / 2;
        return new RectF(0, top, getWidth(), top + height);
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Scale X stands for the whole scale because only equal x and y factors and translations
        // are ever applied.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the image back so that no part of the band is left uncovered.
     */
    private void keepBandCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Image bounds in view coordinates.
        mMatrix.mapRect(image);
        RectF band = getBand();
        float dx = 0, dy = 0;
        // At least mMinScale, the image is never narrower or shorter than the band, so at most one
        // side per axis can fall short; an image whose left edge is at 20 over a band starting at
        // 0 gets dx = -20.
        if (image.left > band.left) {
            dx = band.left - image.left;
        } else if (image.right < band.right) {
            dx = band.right - image.right;
        }
        if (image.top > band.top) {
            dy = band.top - image.top;
        } else if (image.bottom < band.bottom) {
            dy = band.bottom - image.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        // Drags are ignored while a pinch is in progress, so moving two fingers does not also pan
        // the image.
        if (!mScaleDetector.isInProgress()) {
            mGesture.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 裁剪长方形: what shows inside the band.
     */
    public Bitmap clipRectangleBitmap() {
        RectF band = getBand();
        return clip((int) band.left, (int) band.top, (int) band.width(), (int) band.height());
    }

    /**
     * 裁剪正方形: the largest square in the middle of the band.
     */
    public Bitmap clipSquareBitmap() {
        RectF band = getBand();
        // E.g. a 1080x540 band centred at (540, 960) gives a 540 square at left 270, top 690.
        int size = (int) Math.min(band.width(), band.height());
        return clip((int) (band.centerX() - size / 2f), (int) (band.centerY() - size / 2f), size, size);
    }

    /**
     * 裁剪圆形: the square of clipSquareBitmap, transparent outside its inscribed circle.
     */
    public Bitmap clipCircleBitmap() {
        Bitmap square = clipSquareBitmap();
        int size = square.getWidth();
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader paints the square's pixels only inside the circle; the rest of the new ARGB
        // bitmap is left untouched and so transparent.
        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return circle;
    }

    private Bitmap clip(int left, int top, int width, int height) {
        // Renders what the view shows, background and matrix included, so the cut matches the
        // screen rather than the source bitmap's pixels.
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        // Bitmap.createBitmap rejects a width or height of zero, which the int truncation of a
        // very thin band could produce.
        return Bitmap.createBitmap(whole, left, top, Math.max(1, width), Math.max(1, height));
    }
}
