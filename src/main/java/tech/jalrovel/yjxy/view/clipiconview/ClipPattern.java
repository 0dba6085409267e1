/*
 * Overlay for the crop screen: it loads the icon_clip_model bitmap, scales it uniformly to the
 * screen width and draws it centred vertically, with translucent black bands above and below. The
 * scaling happens once in the three-argument constructor, to which the other two constructors
 * delegate. onDraw only places the prepared bitmap against the view's current height.
 */
package tech.jalrovel.yjxy.view.clipiconview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import tech.jalrovel.yjxy.R;

/**
 * 裁剪的边界
 * 
 */
public class ClipPattern extends View
{

	/**
	 * 阴影的颜色
	 */
	private int mShadeColor = Color.parseColor("#99000000");

	/**
	 * Create a Paint object
	 */
	private Paint mPaint;
	
	private Paint LinePaint;
	/**
	 * Counts completed draw passes; onDraw paints only while this is below 7.
	 */
	private int mDrawCount = 0;
	private Bitmap bmp;
	private WindowManager wm;
	/**
	 * Screen width in pixels, used as the right edge of both shaded bands.
	 */
	private int mWidth;
	private Matrix matrix;

	public ClipPattern(Context context)
	{
		this(context, null);
	}

	public ClipPattern(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Suppresses the warning for the deprecated Display.getWidth call used to read the screen
	 * width.
	 */
	@SuppressWarnings("deprecation")
	public ClipPattern(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		/**
		 * 获取屏幕的宽度，设定图片宽度
		 */
		wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		
		mPaint = new Paint();
		// 设置抗锯齿
		mPaint.setAntiAlias(true);
		mPaint.setColor(mShadeColor);
		mPaint.setStyle(Paint.Style.FILL);
		
		LinePaint = new Paint();
		LinePaint.setAntiAlias(true);
		LinePaint.setColor(Color.BLACK);
		
		bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_clip_model);
		
		/**
		 * 为模型自适应屏幕
		 */
		int imgWidth = bmp.getWidth();
		int imgHeight = bmp.getHeight();
		mWidth = wm.getDefaultDisplay().getWidth();
		// Example: a 1080 px screen and a 540 px wide model give scaleWidth 2.0. The float cast
		// keeps ratios such as 1080/720 = 1.5 from truncating to 1.
		float scaleWidth = (float)mWidth / imgWidth;
		
		/**
		 * 宽高按屏幕宽度等比缩放
		 */
		matrix = new Matrix();
		// Using the same factor on both axes keeps the model's aspect ratio, so its height grows
		// in step with its width.
		matrix.postScale(scaleWidth, scaleWidth);
		
		// In the layout editor the unscaled bitmap is kept.
		if (!isInEditMode()) {  
			//缩放bmp
			bmp = Bitmap.createBitmap(bmp, 0, 0, imgWidth, 
					imgHeight, matrix, true);  
        }  
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Passes after the seventh draw nothing.
		if(mDrawCount < 7){
			// Example: a 1920 px tall view and a 1080 px tall model give a top band from 0 to 420,
			// the model at y 420 and a bottom band from 1500 to 1920. Integer division rounds odd
			// differences down.
			canvas.save();
			/**
			 * 绘制灰色的区域
			 */
			/**
			 * 上边的灰色区域
			 */
			canvas.drawRect(0, 0, mWidth,
					(getHeight() - bmp.getHeight()) / 2, mPaint);
			/**
			 * 模型的边界
			 */
			canvas.drawBitmap(bmp, 0, (getHeight() - bmp.getHeight()) / 2, LinePaint);
			/**
			 * 下边的灰色的区域
			 */
			canvas.drawRect(0, (getHeight() + bmp.getHeight()) / 2, mWidth,
					getHeight(), mPaint);
			canvas.restore();
			mDrawCount++;
		}
		

	}

}
