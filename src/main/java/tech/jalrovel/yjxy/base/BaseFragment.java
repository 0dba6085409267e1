package tech.jalrovel.yjxy.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dou361.dialogui.DialogUIUtils;

import tech.jalrovel.yjxy.view.ToastView;

/**
 * Base for all fragments, the counterpart of BaseActivity. onCreateView inflates setLayoutId();
 * subclasses call super and bind their views to the returned root. initView and initData run
 * from onViewCreated, after the subclass's onCreateView has returned, so they see bound views.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity mActivity;//宿主Activity
    public Dialog dialog;//进度条

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    //布局id
    protected abstract int setLayoutId();

    //初始化控件
    protected void initView() {
    }

    //初始化数据
    protected void initData() {
    }

    /**
     * Toast提示, as BaseActivity.toast: a null or empty message shows the fallback text.
     */
    public void toast(Object msg) {
        if (mActivity == null) {
            return;
        }
        if (msg != null && msg.toString().length() > 0) {
            if (!mActivity.isFinishing()) {
                ToastView.show(mActivity, msg.toString());
            }
        } else {
            ToastView.show(mActivity, "数据异常");
        }
    }

    /**
     * 显示进度条
     */
    public void showLoding(boolean isCancleabl) {
        if (mActivity != null) {
            dialog = DialogUIUtils.showLoading(mActivity, "请稍等...", true, isCancleabl, false, true).show();
        }
    }

    /**
     * 取消进度条; does nothing when no dialog was shown.
     */
    public void closeLoding() {
        if (dialog != null) {
            DialogUIUtils.dismiss(dialog);
        }
    }
}
