/*
 * Shows a toast with a custom text layout through one shared static Toast, swapping its view on
 * each call and posting a cancel to a static Handler 20 seconds after every show.
 */
package tech.jalrovel.yjxy.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tech.jalrovel.yjxy.R;

public class ToastView {
	private static Toast toast;
	/**
	 * Created when the class is initialized, so it is bound to the looper of the thread that first
	 * touches ToastView.
	 */
	private static Handler handler = new Handler();
	/**
	 * 20 * 1000 = 20000 ms, used both as the toast duration and as the delay before the cancel
	 * runs.
	 */
	private static final int toast_time = 20 * 1000;
	private static Runnable run = new Runnable() {
		@Override
		public void run() {
			toast.cancel();
		}
	};

	public static void show(Context context, CharSequence message) {
		// The first caller's context builds the shared toast; later calls reuse it and only
		// replace its view.
		if (toast == null) {
			toast = new Toast(context);
			toast.setDuration(toast_time);
		}
		toast.setView(createTextView(context, message));
		handler.postDelayed(run, toast_time);
		toast.show();
	}

	public static void show(Context context, int resId) {
		String message = context.getResources().getString(resId);
		show(context,message);
	}

	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Inflates a fresh layout_toast_view with no parent on every call and puts the text into its
	 * message view.
	 */
	private static View createTextView(Context context, CharSequence text) {
		View topView = View.inflate(context, R.layout.layout_toast_view, null);
		TextView message = topView.findViewById(R.id.message);
		message.setText(text);
		return topView;
	}
}
