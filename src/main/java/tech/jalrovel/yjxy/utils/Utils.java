/*
 * Gathers static helpers: null-tolerant conversions, banner navigation, network detection, a
 * shared progress dialog, JSON list parsing with Gson and org.json, two-decimal formatting, a
 * delayed Handler message, cache directory lookup and screen size. showProgress and
 * isNetworkAvailable both rest on getNetworkType. The static dialog field holds the spinner most
 * recently created by showProgress.
 */
package tech.jalrovel.yjxy.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.activity.img.ImgViewActivity;
import tech.jalrovel.yjxy.activity.me.UserInfoActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.activity.school.SchoolDetailActivity;
import tech.jalrovel.yjxy.base.ActivityManager;
import tech.jalrovel.yjxy.bean.Banner;

public class Utils {
	/**
	 * 对象转字符串
	 */
	public static String object2String(Object object) {
		// Null becomes the empty string; anything else uses its own toString.
		if (object == null)
			return "";
		return object.toString();
	}

	/**
	 * 线程执行完成之后的回调函数
	 */
	public interface ThreadTaskCallback{
		void callBack();
	}

	/**
	 * 对象转数字
	 */
	public static Integer number2Integer(Object object, int defalutValue) {
		// Doubles are truncated toward zero, so 3.9 gives 3 and -3.9 gives -3. Other values go
		// through their text, so "7.5" gives 7 and "abc" throws NumberFormatException.
		if (object == null)
			return defalutValue;
		if (object instanceof Double) {
			Double d = (Double) object;
			return d.intValue();
		}
		return Double.valueOf(object.toString()).intValue();
	}

	/**
	 * Null until showProgress(true) first runs.
	 */
	public static ProgressDialog dialog;


	public static void bannerForward(Context context, Banner banner){
		String objID = banner.getObjId();
		// Object types 0 to 3 open CourseInfoActivity, SchoolDetailActivity, UserInfoActivity and
		// ImgViewActivity, passing the object id as "id"; any other type does nothing.
		switch (banner.getObjType()){
			case 0:
				context.startActivity(new Intent(context, CourseInfoActivity.class).putExtra("id",objID));
				break;
			case 1:
				context.startActivity(new Intent(context, SchoolDetailActivity.class).putExtra("id",objID));
				break;
			case 2:
				context.startActivity(new Intent(context, UserInfoActivity.class).putExtra("id",objID));
				break;
			case 3:
				context.startActivity(new Intent(context, ImgViewActivity.class).putExtra("id",objID));
				break;

		}
	}


	/**
	 * 获取网络类型
	 */
	public static int getNetworkType() {
		// Codes are 0 for no active network or a type that is neither mobile nor wifi, 1 for wifi,
		// 2 for mobile, and 3 for mobile whose extra info is "cmnet" in any case.
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (StringUtil.hasText(extraInfo) && extraInfo.toLowerCase().equals("cmnet")) {
				netType = 3;
			} else {
				netType = 2;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}
		return netType;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// True for codes 1 to 3, so a connected network of another type counts as unavailable.
		if (getNetworkType() != 0) {
			return true;

		}
		return false;

	}

	/**
	 * Warns when offline but still shows the spinner if asked, on the current screen. The static
	 * dialog is replaced on every call.
	 */
	public static void showProgress(boolean dialogShow) {
		if (!isNetworkAvailable(MyApplication.getInstance())) {
			ToastUtil.show("网络不可用");
		}
		if (dialogShow) {
			// The spinner is built on the activity that ActivityManager reports as current, and
			// the back key may dismiss it.
			dialog = new ProgressDialog(ActivityManager.getAppManager().currentActivity());
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(true);
			dialog.show();
		}
	}
	/*
		 * 解析json串，转换成Arraylist
		 */
	public static <T> ArrayList<T> jsonToArrayList(String jsonString,
                                                   Class<T> classOfT) {
		// Parses into generic JsonObjects first, then maps each one to classOfT. For null or empty
		// input Gson returns null, which gives an empty list.
		Type type = new TypeToken<ArrayList<JsonObject>>() {
		}.getType();
		// Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
		ArrayList<JsonObject> jsonObjects = new Gson().fromJson(jsonString, type);

		ArrayList<T> arrayList = new ArrayList<T>();
		if (jsonObjects == null)
			return arrayList;
		for (JsonObject jsonObject : jsonObjects) {
			// Each element is converted on its own, so fields that classOfT lacks are dropped.
			arrayList.add(new Gson().fromJson(jsonObject, classOfT));
		}
		return arrayList;
	}

	/**
	 *
	 *解析json数组
	 */
	public static List<JSONObject> jsonGetList(JSONArray jsonArray) {
		List<JSONObject> datas = new ArrayList<>();
		try {
			// A JSONException stops the loop but keeps what was read: for [{...}, 5, {...}] the
			// list holds only the first object.
			for (int i = 0; i < jsonArray.length(); i++) {
				datas.add(jsonArray.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/*
	** 将double类型保留两位小数
	 */
	public static String doubleFor2(double num) {
		// Always two decimals, no grouping and half-even rounding: 3.14159 gives "3.14", 0.5 gives
		// "0.50" and 0.125 gives "0.12". The separator follows the default locale.
		DecimalFormat df = new DecimalFormat("######0.00");
		String jiage = df.format(num);
		return ""+jiage;
	}

	/**
	 * 子线程执行任务，并且在子线程执行之后通知UI线程更新
	 */
	public static void ThreadTask(final int a, final Handler mHandler){
		// The outer thread sleeps 3 seconds, then a second thread sends an empty message and one
		// whose obj is "数据". Both have what 0, so the handler must tell them apart by obj.
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					sleep(3000);
					new Thread(new Runnable(){
						public void run() {
							mHandler.sendEmptyMessage(0);
							Message message = new Message();
							message.obj = "数据";
							mHandler.sendMessage(message);
						};
					}).start();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();//注意不要忘记开启线程
	}

	/*
	** 缓存路径
	 */
	public static String getDiskCacheDir(Context context) {
		String cachePath;
		// When external storage is mounted, a "yjxy" folder at its root is used; otherwise the
		// app's internal cache directory is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cachePath = getExternalCacheDir(context, "yjxy").getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		File file =new File(cachePath);
		if(!file.isDirectory()){//不是目录时，标记为退出时删除
			file.deleteOnExit();//系统结束后，此文件被删除
		}
		// mkdirs also creates any missing parent folders.
		if(!file.exists())
			file.mkdirs();
		return cachePath;
	}

	public static File getExternalCacheDir(Context context, String uniqueName) {
		// Only builds the path from the external storage root and uniqueName; no folder is created
		// here.
		return new File(Environment.getExternalStorageDirectory().getPath() + File.separator + uniqueName);
	}

	/**
	 * 获取屏幕宽高
	 */
	public static int getScreenWidth(Context context) {
		// Pixel sizes come from the application context's display metrics.
		return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
	}
}
