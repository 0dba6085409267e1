/*
 * ToastUtil.show takes text and has an empty body, so calls display nothing.
 */
package tech.jalrovel.yjxy.utils;

public class ToastUtil {

	public static void show(String text) {
	}
}
