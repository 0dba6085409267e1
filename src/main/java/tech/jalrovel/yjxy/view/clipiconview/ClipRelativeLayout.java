/*
 * Crop widget that stacks a ClipZoomImageView under a ClipPattern overlay, with both filling the
 * layout, and forwards image setting and each clip request to the zoom view. Callers set the
 * source with setClipImageBitmap, then call one of the three clip methods to get the resulting
 * bitmap. The constructor also converts the horizontal padding from dp to px.
 */
package tech.jalrovel.yjxy.view.clipiconview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 封装了ClipImageView,直接使用此控件
 * 
 *
 */
public class ClipRelativeLayout extends RelativeLayout
{

	/**
	 * 图片缩放控件
	 */
	private ClipZoomImageView mZoomImageView;
	/**
	 * 边界大小控制
	 */
	private ClipPattern mClipPattern;

	/**
	 * We treat mHorizontalPadding as left and right padding
	 */
	private int mHorizontalPadding = 0;

	private WindowManager wm;
	private ViewGroup.LayoutParams lp;

	public ClipRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		/**
		 * 获取屏幕宽度
		 */
		wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		
		int width = wm.getDefaultDisplay().getWidth();
		
		mZoomImageView = new ClipZoomImageView(context);
		
		mClipPattern = new ClipPattern(context);

		// One MATCH_PARENT params object is shared by both children, so each covers the whole
		// layout.
		lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (!isInEditMode())
		{
		}

		// Add order sets drawing order: the zoom view goes first, so the pattern is painted on top
		// of the image.
		this.addView(mZoomImageView, lp);
		this.addView(mClipPattern, lp);
		// 边距由dp转为px
		mHorizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
						.getDisplayMetrics());
	}

	/**
	 * 对外公布设置边距的方法,单位为dp
	 * 
	 * @param mHorizontalPadding
	 */
	public void setHorizontalPadding(int mHorizontalPadding)
	{
		// Stored as passed; the dp-to-px conversion done in the constructor is not applied here.
		this.mHorizontalPadding = mHorizontalPadding;
	}
	
	/**
	 * 设置要裁剪的图片
	 */
	public void setClipImageBitmap(Bitmap bitmap){
		// Hands the bitmap to the zoom view, whose methods produce the clipped results below.
		mZoomImageView.setImageBitmap(bitmap);
	}

	/**
	 * 裁剪长方形的截图
	 * 
	 * @return
	 */
	public Bitmap clipRectangleBitmap()
	{
		// Each clip method returns whatever the zoom view's matching method returns.
		return mZoomImageView.clipRectangleBitmap();
	}

	/**
	 * 裁剪圆形的图片
	 * 	 @return
	 */
	public Bitmap clipCircleBitmap()
	{
		return mZoomImageView.clipCircleBitmap();
	}
	
	/**
	 * 裁剪正方形的图片
	 */
	public Bitmap clipSquareBitmap(){
		return mZoomImageView.clipSquareBitmap();
	}
}
