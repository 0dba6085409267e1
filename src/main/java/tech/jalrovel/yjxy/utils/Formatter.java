/*
 * Turns durations in milliseconds and epoch seconds into zero-padded clock strings.
 */
package tech.jalrovel.yjxy.utils;

import java.util.Calendar;

/**
 * 
 * 常用格式化类
 * 
 * 
 */
public class Formatter {

	/**
	 * 格式化时间
	 * 
	 * @param time
	 *            毫秒
	 */
	public static String formatTime(int time){
		String str = "";
		// Adding 500 rounds to the nearest second: 3,725,400 ms gives 3725 s, which is 1 h, 2 min
		// and 5 s, printed as "01:02:05".
		int sec = ((time + 500) / 1000) % 60;
		int min = ((time + 500) / 1000 / 60) % 60;
 		int hour = (((time + 500) / 1000 / 60) / 60) ;
		// The hour part is left out when zero, so 65,000 ms prints "01:05".
		if (hour > 9){
			str = str + hour + ":";
		}else if (hour > 0){
			str = str + "0" + hour + ":";
		}
		if (min > 9){
			str = str + min + ":";
		}else if (min > 0){
			str = str + "0" + min + ":";
		}else{
			str = str + "00" + ":";
		}
		if (sec > 9){
			str = str + sec ;
		}else if (sec > 0 ){
			str = str + "0" + sec ;
		}else {
			str = str + "00" ;
		}
		return str;
	}

	/**
	 * 格式化时间
	 *
	 * @param time
	 *            秒
	 */
	public static String formatDate(long time) {
		String finalStr = "";
		// Input is seconds, but Calendar wants milliseconds and reads them in the device's default
		// time zone.
		time = time*1000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		finalStr += hour<10?"0"+hour:hour;
		finalStr += ":";
		int minute = calendar.get(Calendar.MINUTE);
		finalStr += minute<10?"0"+minute:minute;
		finalStr += ":";
		int second = calendar.get(Calendar.SECOND);
		finalStr += second<10?"0"+second:second;
		return finalStr;
	}
	

	
}
