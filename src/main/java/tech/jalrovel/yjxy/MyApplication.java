/*
 * Sets up process-wide services at startup and holds shared static state: token, global headers,
 * login flag, cached user and message handler. onCreate runs the setup in an order that later
 * steps rely on: logging, the HTTP client with the shared headers map, the instance reference,
 * push registration and its handler, the video player, a token request, IM storage, then the SDK.
 * A fetched token is written into the same map given to the HTTP config, and any saved credentials
 * are then used to log in again. An HTTP 401 repeats that token request, and a 403 clears the user
 * and opens the login screen.
 */
package tech.jalrovel.yjxy;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alivc.player.AliVcMediaPlayer;
import com.beetle.bauhinia.db.GroupMessageDB;
import com.beetle.bauhinia.db.PeerMessageDB;
import com.beetle.bauhinia.tools.FileCache;
import com.beetle.im.IMService;
import com.mob.MobSDK;
import com.tendcloud.tenddata.TCAgent;
import com.vise.log.ViseLog;
import com.vise.log.inner.LogcatTree;
import com.vise.netexpand.convert.GsonConverterFactory;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.config.HttpGlobalConfig;
import com.vise.xsnow.http.interceptor.HttpLogInterceptor;
import com.vise.xsnow.http.interceptor.NoCacheInterceptor;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import tech.jalrovel.yjxy.activity.login.LoginActivity;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.UserInfo;
import tech.jalrovel.yjxy.utils.IMUtil;
import tech.jalrovel.yjxy.utils.MD5Util;
import tech.jalrovel.yjxy.utils.PasswordHelp;
import tech.jalrovel.yjxy.utils.SPUtils;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.view.ToastView;

public class MyApplication extends Application {
    /**
     * Set in onCreate; the callbacks and static helpers here use it as their Context.
     */
    public static MyApplication application;
    public static String miPushToken;
    private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    public static final String TAG = "com.xiaomi.mipushdemo";
    public static Handler handler;
    /**
     * Raw map passed to the HTTP client as its global headers in initNet; getToken clears and
     * refills this same object rather than replacing it.
     */
    public static Map headers = new HashMap();
    public static String token = "";
    /**
     * Set to true only by a successful login here; a rejected login, a failed login request or a
     * 403 response clears it.
     */
    public static boolean isLogin = false;
    /**
     * Cached logged-in user; getUserInfo reloads it from preferences when it is null or has no
     * user id.
     */
    public static UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        TCAgent.LOG_ON = false;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
        initLog();
        initNet();
        // Assigned before the player init and getToken, which pass application as their Context.
        application = this;
        initMiPush();
        // Copied after initMiPush because that is where sHandler is first created; reading it
        // earlier would give null.
        handler = sHandler;
        AliVcMediaPlayer.init(application);// 初始化阿里播放器
        // Sends an asynchronous token request; on success it may log in again with saved
        // credentials.
        getToken();
        initim();
        MobSDK.init(this);

    }

    public void initim() {
        IMService mIMService = IMService.getInstance();

        mIMService.setHost("api.app-service.example");//设置IM服务器
        // The device's ANDROID_ID serves as the IM device ID.
        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        mIMService.setDeviceID(android_id);
        mIMService.registerConnectivityChangeReceiver(this.getApplicationContext());
        // The message cache, peer messages and group messages each get their own private app
        // directory.
        FileCache fc = FileCache.getInstance();
        this.getDir("cache", Context.MODE_PRIVATE).getAbsolutePath();
        fc.setDir(this.getDir("cache", Context.MODE_PRIVATE));

        PeerMessageDB db = PeerMessageDB.getInstance();
        db.setDir(this.getDir("peer", Context.MODE_PRIVATE));

        GroupMessageDB groupDB = GroupMessageDB.getInstance();
        groupDB.setDir(this.getDir("group", Context.MODE_PRIVATE));
        // Starts background resolution of the server host name.
        refreshHost();
    }

    public static MyApplication getInstance() {
        // When onCreate has not yet stored an instance, this falls back to a new one that never
        // went through onCreate.
        return application == null ? (new MyApplication()) : application;
    }

    public static UserInfo getUserInfo() {
        // Reloads from preferences when nothing is cached or the cached user id is empty, passing
        // a blank UserInfo as the default; a rejected login and a 403 store such blank users, so
        // the returned object may carry no user data.
        if (MyApplication.userInfo == null || StringUtil.isEmpty(MyApplication.userInfo.getUserId())) {
            MyApplication.userInfo = (UserInfo) SPUtils.get(application, "userInfo", new UserInfo());
        }
        return MyApplication.userInfo;
    }

    /**
     * 初始化推送服务
     */
    private void initMiPush() {
        // 仅在主进程中注册push服务
        if (shouldInit()) {
            // shouldInit limits registration to the main process; other processes of the app skip
            // it but still install the logger below.
            MiPushClient.registerPush(this, APP_ID, APP_KEY);
        }

        // 打开Log
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        // The logger forwards push SDK messages to logcat under TAG, ignores the tag the SDK sets,
        // and is installed in every process.
        Logger.setLogger(this, newLogger);
        // Created once per process; onCreate copies it into handler afterwards.
        if (sHandler == null) {
            sHandler = new DemoHandler(getApplicationContext());
        }
    }

    /**
     * 初始化日志
     */
    private void initLog() {
        ViseLog.getLogConfig()
                .configAllowLog(true)//是否输出日志
                .configShowBorders(true);//设置日志显示边框
        ViseLog.plant(new LogcatTree());//添加打印日志信息到Logcat的树
    }

    /**
     * 获取token
     */
    private void getToken() {
        // Requests a token with the form field ctype set to 2. On success the token replaces the
        // whole headers content. Saved credentials trigger a login only when readPassword returns
        // exactly three entries with non-empty first and second values. Failures are ignored, so
        // token keeps its previous value.
        ViseHttp.POST("https://api.app-service.example/getToken")
                .addForm("ctype", "2")
                .request(new ACallback<JsonRespons<String>>() {
                    @Override
                    public void onSuccess(JsonRespons<String> data) {
                        if (data.getSuccess() == 1) {
                            token = data.getData();
                            headers.clear();
                            headers.put("token", token);
                            String[] password = PasswordHelp.readPassword(application);
                            if (password.length == 3 && !StringUtil.isEmpty(password[0]) && !StringUtil.isEmpty(password[1])) {
                                String nunber = password[0];
                                String passWord = password[1];
                                login(nunber, passWord);//重登
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                });
    }

    private void login(final String num, final String pwd) {
        // IM is stopped first; a successful response starts it again with the current token and
        // number.
        IMUtil.getInstance().stop();
        ViseHttp.POST("https://api.app-service.example/user/login")
                .addForm("loginType", "0")
                .addForm("autoLoginKey", "")
                .addForm("android_token", MyApplication.getInstance().miPushToken)
                .addForm("mobile", num)
                .addForm("password", MD5Util.getMD5(pwd))
                .addHeader("token", MyApplication.token)
                .request(new ACallback<JsonRespons<UserInfo>>() {
                    @Override
                    public void onSuccess(JsonRespons<UserInfo> data) {
                        // Success persists the user, caches it, saves the credentials again,
                        // starts IM with token and number, then marks the app as logged in.
                        if (data.getSuccess() == 1) {
                            SPUtils.put(application, "userInfo", data.getData());
                            userInfo = data.getData();
                            PasswordHelp.savePassword(application, num, pwd, true);
                            IMUtil.getInstance().startWithUser(getApplicationContext(), MyApplication.token, num);
                            isLogin = true;
                        } else {
                            // A rejected login stores a blank user, clears the cache and shows the
                            // server message; a request failure in onFail only clears the login
                            // flag and leaves the stored user data alone.
                            SPUtils.put(application, "userInfo", new UserInfo());
                            isLogin = false;
                            userInfo = null;
                            ToastView.show(getInstance(), data.getMsg());
                            isLogin = false;
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        isLogin = false;
                    }
                });
    }

    private void initNet() {
        /**                -------网络组件                    */
        headers.put("token", token);
        ViseHttp.init(this);
        ViseHttp.CONFIG()
                .baseUrl("https://api.app-service.example")//配置请求主机地址
                .globalHeaders(headers)//配置全局请求头
                .readTimeout(30)//读取超时时间
                .writeTimeout(30)//写入超时时间
                .connectTimeout(30)//连接超时时间
                .retryCount(2)//设置重试次数
                .retryDelayMillis(1000)//设置重试间隔时间
                .setCookie(true)//设置是否自动管理Cookie
                .setHttpCache(true)//设置是否使用Get请求缓存功能
                .interceptor(new HttpLogInterceptor()
                        .setLevel(HttpLogInterceptor.Level.BASIC))//日志拦截器
                .networkInterceptor(new NoCacheInterceptor())//网络拦截器
                .converterFactory(GsonConverterFactory.create())//数据转换器
                .callAdapterFactory(RxJava2CallAdapterFactory.create())//设置CallAdapter的工厂
                .HttpCallBackInterceptor(new HttpGlobalConfig.httpCode() {
                    @Override
                    public void callBack(int code) {
                        // A 403 resets the stored and cached user to blank, clears the login flag
                        // and opens the login screen; NEW_TASK is required because the start comes
                        // from the application Context, not from an Activity.
                        if (code == 403) {
                            ToastView.show(application, "请先登录");
                            Intent intent = new Intent(application, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            SPUtils.put(application, "userInfo", new UserInfo());
                            userInfo = new UserInfo();
                            isLogin = false;
                        } else if (code == 401) {
                            getToken();
                        }

                    }
                });
    }

    private boolean shouldInit() {
        // Returns true only when an entry in the running process list has this process's pid and a
        // name equal to the package name, which marks the main process.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void reInitPush(Context context) {
        // Registers push again with the same app id and key, using the application Context of the
        // given one.
        MiPushClient.registerPush(context.getApplicationContext(), APP_ID, APP_KEY);
    }


    /**
     * Created by initMiPush and also exposed through getHandler.
     */
    public static DemoHandler sHandler = null;

    /**
     * Holds the main screen passed to setMainActivity; MainActivity passes null when it is
     * destroyed.
     */
    private static MainActivity sMainActivity = null;

    public static DemoHandler getHandler() {

        return sHandler;
    }

    public static void setMainActivity(MainActivity activity) {
        sMainActivity = activity;
    }


    /**
     * Handles messages posted to the process-wide handler; only the arg pair checked below
     * triggers any work, and all other messages are ignored.
     */
    public static class DemoHandler extends Handler {

        private Context context;

        public DemoHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // 账号在别处登录时弹出下线通知
            if (msg.arg1 == 99 && msg.arg2 == 100) {
                final MaterialDialog dialog;
                // The dialog needs a live activity, so when there is no current activity the
                // message is dropped without showing anything.
                if (tech.jalrovel.yjxy.base.ActivityManager.getAppManager().currentActivity() != null) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(tech.jalrovel.yjxy.base.ActivityManager.getAppManager().currentActivity());
                    builder.title("下线通知");
                    builder.content("你的账号在别处登录");
                    builder.positiveText("确定");
                    builder.negativeText("退出");
                    // Not cancelable, so the user must pick one of the two buttons.
                    builder.cancelable(false);
                    builder.titleColor(context.getApplicationContext().getResources().getColor(R.color.black));
                    builder.contentColor(context.getApplicationContext().getResources().getColor(R.color.black));
                    builder.backgroundColor(context.getApplicationContext().getResources().getColor(R.color.white));
                    builder.positiveColor(context.getApplicationContext().getResources().getColor(R.color.blue));
                    builder.negativeColor(context.getApplicationContext().getResources().getColor(R.color.gray));
                    // The positive button calls finishAllActivity with MainActivity.class; the
                    // negative button exits the app.
                    builder.callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            tech.jalrovel.yjxy.base.ActivityManager.finishAllActivity(MainActivity.class);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            tech.jalrovel.yjxy.base.ActivityManager.getAppManager().AppExit();

                        }
                    });
                    dialog = builder.build();
                    dialog.show();
                }

            }
        }
    }

    /**
     * Prints the error, starts MainActivity in a new task, then kills the current process and
     * exits with status 1.
     */
    class MyUnCaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            ex.printStackTrace();

            Intent intent = new Intent(application, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }

    /**
     * Database file name and schema version handed to DatabaseHelper.
     */
    private static final String DATABASE_NAME = "gobelieve.db";

    private static final int DATABASE_VERSION = 1;


    /**
     * onCreate and onUpgrade only log, so this helper creates no tables and a version bump changes
     * nothing here.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context ctx) {
            super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("IMUtil", "database create");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("IMUtil", "database onUpgrade");
        }
    }

    /**
     * Resolves the server host in the background up to 10 times, sleeping one second after each
     * empty result, so the task can take about 10 seconds; the task always returns 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)

    // 开启异步任务进行域名解析
    private void refreshHost() {
        new AsyncTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... args) {
                for (int i = 0; i < 10; i++) {
                    String host = "api.app-service.example";
                    String imHost = lookupHost(host);
                    if (!TextUtils.isEmpty(imHost)) {
                        break;
                    }

                    try {
                        // An interrupt during the wait is swallowed, and the next attempt runs at
                        // once.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {

                    }
                }
                return 0;
            }

            // 域名解析
            private String lookupHost(String host) {
                // Returns an empty string when the name cannot be resolved, which makes the loop
                // retry; otherwise it logs the name and address and returns the address.
                InetAddress inetAddress;
                try {
                    inetAddress = InetAddress.getByName(host);
                } catch (UnknownHostException exception) {
                    exception.printStackTrace();
                    return "";
                }
                Log.i("beetle", "host name:" + inetAddress.getHostName() + " " + inetAddress.getHostAddress());
                return inetAddress.getHostAddress();
            }
        }.execute();
    }

}
