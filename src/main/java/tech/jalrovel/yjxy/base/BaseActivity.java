/*
 * Abstract base screen that handles lifecycle chores for its subclasses. onCreate may register
 * with the event bus, adds the activity to ActivityManager.getAppManager() and sets up the
 * immersion bar, and onDestroy reverses each step. Subclasses supply initView, bindEvent and
 * initData, which run in that order from either setContentView overload, and processClick, which
 * receives clicks from views passed to C. onResume and onStop report foreground and background
 * changes to the IM service.
 */
package tech.jalrovel.yjxy.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.beetle.im.IMService;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.utils.assist.StringUtil;
import com.vise.xsnow.event.BusManager;

import java.util.List;

import tech.jalrovel.yjxy.view.ToastView;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate; showLoding passes it to DialogUIUtils, so it must not run
     * before onCreate.
     */
    protected Context mContext;//Activity上下文
    private InputMethodManager imm;//软键盘管理
    /**
     * Holds only the most recent loading dialog; each showLoding call overwrites it, so
     * closeLoding dismisses just that one.
     */
    public Dialog dialog;//进度条
    /**
     * Created once and reused by both showDialog overloads, so the context from the first call
     * stays in use and settings from an earlier call carry over unless a later call overwrites
     * them.
     */
    public AlertDialog.Builder dialogBuilder;

    /**
     * 沉浸式状态栏
     */
    protected ImmersionBar mImmersionBar;
    private BuildBean buildBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Guarded by the same isRegisterEvent flag that onDestroy checks, so registration and
        // unregistration stay paired; a subclass opts in by overriding isRegisterEvent to return
        // true.
        if (isRegisterEvent()) {
            BusManager.getBus().register(this);
        }
        ActivityManager.getAppManager().addActivity(this);
        // When a subclass returns false from isImmersionBarEnabled, mImmersionBar stays null,
        // which onDestroy checks before calling destroy.
        if (isImmersionBarEnabled())
            initImmersionBar();
    }

    /**
     * 设置布局后初始化控件、事件和数据
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        super.setContentView(layoutResID);
        // Views are looked up first so that bindEvent can attach listeners to them and initData
        // can fill them; calling setContentView again reruns all three.
        initView();
        bindEvent();
        initData();

    }

    @Override
    public void setContentView(View view) {

        super.setContentView(view);
        initView();
        bindEvent();
        initData();
    }

    //初始化控件
    protected abstract void initView();

    //初始化数据
    protected abstract void initData();

    //绑定事件
    protected abstract void bindEvent();

    //处理点击事件
    protected abstract void processClick(View v);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterEvent()) {
            BusManager.getBus().unregister(this);
        }
        ActivityManager.getAppManager().finishActivity(this);
        imm = null;
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        hideSoftKeyBoard();
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftKeyBoard() {
        View focusedView = getCurrentFocus();
        if (null == imm) {
            imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        }
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (focusedView != null && imm != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
    }


    /**
     * Toast提示
     *
     * @param msg
     */
    public void toast(Object msg) {
        // Null or empty text falls through to the fixed fallback message, which is shown even
        // while finishing; real text is shown only while the activity is not finishing.
        if (msg != null && !StringUtil.isEmpty(msg.toString())) {
            if (!isFinishing()) {
                ToastView.show(this, msg.toString());
            }
        } else {
            ToastView.show(this, "数据异常");
        }
    }


    /**
     * 显示进度条
     */
    public void showLoding() {
        dialog = DialogUIUtils.showLoading(mContext, "请稍等...", true, false, false, true).show();

    }

    public void showLoding(boolean isCancleabl) {
        // Same call as the no-argument version except for the fourth argument, which takes
        // isCancleabl; the no-argument version passes false there.
        dialog = DialogUIUtils.showLoading(mContext, "请稍等...", true, isCancleabl, false, true).show();

    }
    /**
     * 取消进度条
     */
    public void closeLoding() {
        // Does nothing if showLoding was never called; the field keeps its reference after
        // dismissal.
        if (dialog != null) {
            DialogUIUtils.dismiss(dialog);
        }
    }


    /**
     * 显示自定义Dialog
     *
     * @param context
     * @param title
     * @param msg
     */
    public void showDialog(Context context, String title, String msg) {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(context);
        }
        if (!StringUtil.isEmail(title)) {
            dialogBuilder.setTitle(title);
        }
        if (!StringUtil.isEmail(msg)) {
            dialogBuilder.setMessage(msg);
        }
        dialogBuilder.setPositiveButton("确定", null);
        dialogBuilder.show();

    }

    public void showDialog(Context context, String title, String msg, DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onNoListener) {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(context);
        }
        if (!StringUtil.isEmail(title)) {
            dialogBuilder.setTitle(title);
        }
        if (!StringUtil.isEmail(msg)) {
            dialogBuilder.setMessage(msg);
        }
        dialogBuilder.setPositiveButton("确定", onOkListener);
        dialogBuilder.setNegativeButton("取消", onNoListener);
        dialogBuilder.show();

    }

    @Override
    public void onClick(View v) {
        // Clicks on every view registered through C arrive here and go on to the subclass's
        // processClick.
        processClick(v);
    }

    //判断是否需要注册事件总线
    protected boolean isRegisterEvent() {
        return false;
    }


    /**
     * Generic lookup whose return type is inferred from the assignment target; a view of another
     * class causes a ClassCastException at the caller.
     */
    protected <E extends View> E F(@IdRes int viewId) {
        return super.findViewById(viewId);
    }

    protected <E extends View> E F(@NonNull View view, @IdRes int viewId) {
        return view.findViewById(viewId);
    }

    protected <E extends View> void C(@NonNull E view) {
        view.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        IMService.getInstance().enterForeground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Another screen of the app coming forward keeps the process in the foreground, so
        // enterBackground fires only when no foreground process for this package is found.
        if (!isAppOnForeground()) {
            //app 进入后台
            Log.i("im", "app enter background");
            IMService.getInstance().enterBackground();
        }
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        android.app.ActivityManager activityManager = (android.app.ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
