/*
 * Base click listener whose isDoubleClick reports a click arriving within 500 ms of the previous
 * check.
 */
package tech.jalrovel.yjxy.listener;

import android.view.View;

public abstract class OnClickListener implements View.OnClickListener {
	private long lastClickTime = 0L; // 上一次点击的时间
	private final int SPACE_TIME = 500; // 两次点击间的时间间隔

	public boolean isDoubleClick() {
		long currentTime = System.currentTimeMillis();

		boolean isDoubleClick;

		// Exactly 500 ms apart still counts as double, while the first call is never double
		// because lastClickTime starts at 0.
		if (currentTime - lastClickTime > SPACE_TIME) {
			isDoubleClick = false;
        }
		else {
			isDoubleClick = true;
        }

		lastClickTime = currentTime;
		return isDoubleClick;
	}

}
