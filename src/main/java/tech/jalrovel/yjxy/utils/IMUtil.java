/*
 * Holds one shared IMService setup for the logged-in user and listens to its events. startWithUser
 * resets a seconds counter run by a background thread. It then points the sync key, file cache and
 * message stores at per-user directories, registers this object as every kind of observer and
 * starts the service. Most callbacks only log. A kick message arriving more than seven seconds
 * after the last start logs the user out and clears stored data.
 */
package tech.jalrovel.yjxy.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.beetle.bauhinia.db.GroupMessageDB;
import com.beetle.bauhinia.db.GroupMessageHandler;
import com.beetle.bauhinia.db.PeerMessageDB;
import com.beetle.bauhinia.db.PeerMessageHandler;
import com.beetle.bauhinia.db.SyncKeyHandler;
import com.beetle.bauhinia.tools.FileCache;
import com.beetle.bauhinia.tools.Notification;
import com.beetle.bauhinia.tools.NotificationCenter;
import com.beetle.im.GroupMessageObserver;
import com.beetle.im.IMMessage;
import com.beetle.im.IMService;
import com.beetle.im.IMServiceObserver;
import com.beetle.im.KickMessageObserver;
import com.beetle.im.Message;
import com.beetle.im.PeerMessageObserver;
import com.beetle.im.SystemMessageObserver;

import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.base.UserInfo;

public class IMUtil implements KickMessageObserver,IMServiceObserver,PeerMessageObserver,GroupMessageObserver,SystemMessageObserver,NotificationCenter.NotificationCenterObserver {
	private IMService imService;
	Context ctx;

	@RequiresApi(api  = Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void onKickMessageRec(Message msg) {
		// 登录后最初几秒内收到的踢下线消息不处理
		if (time > 7) {
			// The message carries arg1 99 and arg2 100 for the application handler; without a
			// handler only a log line is written, and the logout below still runs.
			android.os.Message iMessage = new android.os.Message();
			iMessage.arg1 = 99;
			iMessage.arg2 = 100;
			if (MyApplication.sHandler != null) {
				MyApplication.sHandler.sendMessage(iMessage);
			}else {
				Log.i("IMUtil","shandler == null");
			}
			// Clears the saved credentials, stops the service and resets both the in-memory and
			// the stored user info.
			PasswordHelp.savePassword(MyApplication.getInstance(), "","",true);
			IMService.getInstance().stop();
			MyApplication.isLogin = false;
			MyApplication.userInfo = new UserInfo();
			SPUtils.put(MyApplication.getInstance(), "userInfo", new UserInfo());
			// ctx is set by startWithUser, so before the first start it is null and preferences
			// are left as they are.
			if (ctx != null) {
				SPUtils.cleanSharedPreference(ctx);
			}
		}
	}

	@Override
	public void onConnectState(IMService.ConnectState state) {
		Log.i("IMUtil","onConnectState:"+state.ordinal());
	}
	@Override
	public void onPeerInputting(long uid) {

		Log.i("IMUtil","onPeerInputting");
	}
	@Override
	public void onPeerMessage(IMMessage msg) {

		Log.i("IMUtil","onPeerMessage"+msg.toString());
	}
	@Override
	public void onPeerMessageACK(int msgLocalID, long uid) {

		Log.i("IMUtil","onPeerMessageACK");
	}

	@Override
	public void onPeerMessageFailure(int msgLocalID, long uid) {

		Log.i("IMUtil","onPeerMessageFailure");
	}

	@Override
	public void onNotification(Notification notification) {
		Log.i("IMUtil","onNotification:"+notification.name+notification.obj.toString());
	}

	@Override
	public void onGroupMessage(IMMessage msg) {
		Log.i("IMUtil","onPeerMessageFailure");
	}

	@Override
	public void onSystemMessage(String sm) {
		Log.i("IMUtil","onSystemMessage"+sm);
	}

	@Override
	public void onGroupMessageACK(int msgLocalID, long gid) {
		Log.i("IMUtil","onGroupMessageACK");
	}

	@Override
	public void onGroupMessageFailure(int msgLocalID, long gid) {
		Log.i("IMUtil","onGroupMessageFailure");
	}

	@Override
	public void onGroupNotification(String description) {
		Log.i("IMUtil","onGroupNotification");
	}

	/**
	 * Seconds counted by TimeThread since the latest startWithUser; onKickMessageRec compares it
	 * with 7.
	 */
	private int time;
	private TimeThread timeThread;

	/**
	 * Adds one per second until interrupted; an interrupt during sleep ends the loop and the
	 * thread.
	 */
	class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				do {
					Thread.sleep(1000);
					time++;
				} while (true);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created eagerly when the class loads, so getInstance callers all share this one object.
	 */
	private static IMUtil im = new IMUtil();
	public static IMUtil getInstance() {
		return im;
	}
	IMUtil() {
		imService = IMService.getInstance();
		imService.setHost("im.example");

	}
	/**
	 * Stops only the service; the counting thread keeps running until the next startWithUser
	 * interrupts it.
	 */
	public void stop() {
		imService.stop();
	}
	public void startWithUser(Context context,String token, String uid) {
		this.ctx = context;
		time = 0;
		// The previous user's counting thread stops, so one thread counts.
		if (timeThread != null)
			timeThread.interrupt();
		timeThread = new TimeThread();
		timeThread.start();
		// The service is stopped before reconfiguring, and with an empty token it stays stopped
		// and nothing below runs.
		imService.stop();

		if (!StringUtil.isEmpty(token)) {
			// The sync key, file cache and both message stores use names ending in uid, so each
			// user keeps separate state.
			SyncKeyHandler skh = new SyncKeyHandler(context, "sync_key"+uid);
			skh.load();

			FileCache fileCache = FileCache.getInstance();
			fileCache.setDir(context.getDir("cache"+uid, Context.MODE_PRIVATE));

			imService.setSyncKey(skh.getSyncKey());
			imService.setSyncKeyHandler(skh);
			imService.setToken(token);


			long app_id = 0L; // IM 服务的 app id
			imService.setAppID(app_id);

			final String androidID = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			imService.setDeviceID(androidID);

			imService.registerConnectivityChangeReceiver(context);

			imService.addPeerObserver(this);



			imService.addObserver(this);
			imService.addGroupObserver(this);
			imService.addSystemObserver(this);
			imService.addKickObserver(this);

			
			PeerMessageDB pmdb = PeerMessageDB.getInstance();
			pmdb.setDir(context.getDir("peer"+uid, Context.MODE_PRIVATE));

			GroupMessageDB gmdb = GroupMessageDB.getInstance();
			gmdb.setDir(context.getDir("group"+uid, Context.MODE_PRIVATE));

			// uid must be a decimal number, or Long.parseLong throws NumberFormatException after
			// the earlier setup steps have already run.
			PeerMessageHandler.getInstance().setUID (Long.parseLong(uid));
			Log.i("",""+Long.parseLong(uid));
			imService.setPeerMessageHandler(PeerMessageHandler.getInstance());
			imService.setGroupMessageHandler(GroupMessageHandler.getInstance());

			// onNotification only logs these four notification names.
			NotificationCenter nc = NotificationCenter.defaultCenter();
			nc.addObserver(this, "send_message");
			nc.addObserver(this, "clear_messages");

			nc.addObserver(this, "send_group_message");
			nc.addObserver(this, "clear_group_messages");

			// Starts last, after the token, handlers and observers are all set.
			imService.start();
		}
	}

}
