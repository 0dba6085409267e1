/*
 * Profile screen that adapts to login state and user type and routes taps to account screens.
 * onResume reads MyApplication.isLogin and the stored UserInfo each time the fragment resumes. It
 * toggles the login button and the name and info lines, and loads either the avatar URL or the
 * default icon. For type 1 it shows the stats and balance rows and fetches their values through
 * getTeacherInfo; for other types it builds the name from local data. onViewClicked sends each
 * tapped entry to its activity when logged in, or to the login flow otherwise.
 */
package tech.jalrovel.yjxy.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.me.EditTecherActivity;
import tech.jalrovel.yjxy.activity.me.EditUserInfoActivity;
import tech.jalrovel.yjxy.activity.me.FeedbackActivity;
import tech.jalrovel.yjxy.activity.me.MoneyActivity;
import tech.jalrovel.yjxy.activity.me.MyCareActivity;
import tech.jalrovel.yjxy.activity.me.MyMomentsListActivity;
import tech.jalrovel.yjxy.activity.me.MyOrderRecordListActivity;
import tech.jalrovel.yjxy.activity.me.SettingActivity;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.base.UserInfo;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.IntentUtil;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.Utils;

public class MeFragment extends BaseFragment {
    @BindView(R.id.fragment_me)
    ImageView fragmentMe;
    @BindView(R.id.fragment_bt_login)    TextView fragmentBtLogin;
    @BindView(R.id.fragment_name)    TextView fragmentName;
    @BindView(R.id.fragment_info)    TextView fragmentInfo;
    @BindView(R.id.me_userinfo)    LinearLayout meUserinfo;
    @BindView(R.id.me_techer)    LinearLayout meTecher;
    @BindView(R.id.me_money)    LinearLayout meMoney;
    @BindView(R.id.me_dt)    LinearLayout meDt;
    @BindView(R.id.me_gmjl)    LinearLayout meGmjl;
    @BindView(R.id.me_gzms)    LinearLayout meGzms;
    @BindView(R.id.me_gzxx)    LinearLayout meGzxx;
    @BindView(R.id.me_msg)    LinearLayout meMsg;
    @BindView(R.id.me_setting)    LinearLayout meSetting;
    @BindView(R.id.me_tv_renqi)    TextView meTvRenqi;
    @BindView(R.id.me_tv_gzd)    TextView meTvGzd;
    @BindView(R.id.me_tv_gmrc)    TextView meTvGmrc;
    @BindView(R.id.my_money)    TextView myMoney;
    @BindView(R.id.me_renqi_layout)    LinearLayout meRenqiLayout;
    /**
     * Kept from onCreateView so onDestroyView can set the bound views to null.
     */
    Unbinder unbinder;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so the layout follows the latest login state and user info.
        UserInfo userInfo = MyApplication.getUserInfo();

        // isLogin only sets the header rows. The type branch below runs afterwards and can make
        // meMoney and meRenqiLayout visible again even when logged out, as long as userInfo is
        // non-null.
        if (MyApplication.isLogin) {
            fragmentBtLogin.setVisibility(View.GONE);
            fragmentName.setVisibility(View.VISIBLE);
            fragmentInfo.setVisibility(View.VISIBLE);
        } else {
            meRenqiLayout.setVisibility(View.GONE);
            fragmentBtLogin.setVisibility(View.VISIBLE);
            meMoney.setVisibility(View.GONE);
            fragmentName.setVisibility(View.GONE);
            fragmentInfo.setVisibility(View.GONE);
        }

        // With no user info only the default icon is loaded, and the type-specific rows keep the
        // visibility set above.
        if (userInfo == null) {
            GlideUtils.LoadCircleImage(getActivity(), R.mipmap.me_icon, fragmentMe);
        } else {
            // The remote avatar is used only when the user is logged in and the URL is non-empty;
            // otherwise the bundled me_icon is shown.
            if (!StringUtil.isEmpty(userInfo.getAvatarUrl()) && MyApplication.isLogin) {
                GlideUtils.LoadCircleImage(getActivity(), userInfo.getAvatarUrl(), fragmentMe);
            } else {
                GlideUtils.LoadCircleImage(getActivity(), R.mipmap.me_icon, fragmentMe);
            }

            // Type 1 hides meTecher, shows the balance and stats rows, and leaves name and info to
            // the server response. Any other type shows meTecher and fills name and info locally.
            if (userInfo.getType() == 1) {
                meTecher.setVisibility(View.GONE);
                meMoney.setVisibility(View.VISIBLE);
                meRenqiLayout.setVisibility(View.VISIBLE);
                getTeacherInfo();
            } else {
                meRenqiLayout.setVisibility(View.GONE);
                meMoney.setVisibility(View.GONE);
                meTecher.setVisibility(View.VISIBLE);
                // A non-empty nickname is the display text. Otherwise "学生" plus the phone number is
                // shown.
                if (userInfo != null && !StringUtil.isEmpty(userInfo.getNickName())) {
                    fragmentName.setText(userInfo.getNickName());
                } else {
                    fragmentName.setText("学生" + userInfo.getPhoneNum());
                }

                fragmentInfo.setText("学生");


            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    private void getTeacherInfo() {
        // When logged out no request is sent, so the stats keep their previous text.
        if (MyApplication.isLogin) {
            // The request is sent without form fields.
            ViseHttp.POST("https://api.app.example/user/getTeacherInfo")
                    .request(new ACallback<String>() {
                        @Override
                        public void onSuccess(String json) {
                            if (meTvRenqi == null) return; // the view is gone (unbound in onDestroyView)
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Only success == 1 updates the views. A missing key throws
                                // JSONException after earlier fields were already written, so a
                                // partial update can remain on screen.
                                if (jsonObject.getInt("success") == 1) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // Counts are turned into text by concatenation, so 42 is shown
                                    // as "42".
                                    meTvRenqi.setText(data.getInt("popularTotal") + "");
                                    meTvGzd.setText(data.getInt("star_num") + "");
                                    meTvGmrc.setText(data.getInt("pay_num") + "");
                                    fragmentName.setText(data.getString("real_name"));
                                    fragmentInfo.setText(data.getString("work_org"));
                                    // total is read as a number, fraction kept, and formatted by
                                    // Utils.doubleFor2 behind a "¥" sign.
                                    myMoney.setText("¥" + Utils.doubleFor2(data.getDouble("total")));

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after a success and after a JSON error alike, because the catch
                            // block does not return.
                            closeLoding();

                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            // Failure only closes the loading indicator; the stats keep their
                            // current text.
                            closeLoding();
                        }


                    });
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields and the @OnClick handler to the view that BaseFragment inflates from
        // setLayoutId.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears all bound views. Callbacks that arrive after this return at once.
        unbinder.unbind();

    }

    /**
     * One handler serves all eleven ids, and every case checks isLogin first, sending logged-out
     * users to IntentUtil.intentIsLogin.
     */
    @OnClick({R.id.me_userinfo, R.id.fragment_me, R.id.me_techer, R.id.me_money, R.id.me_dt, R.id.me_gmjl, R.id.me_gzms, R.id.me_gzxx, R.id.me_msg, R.id.me_setting, R.id.fragment_bt_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.me_userinfo:
                if (MyApplication.isLogin) {

                    // Type 1 users get a toast instead of the edit screen; other types open
                    // EditUserInfoActivity.
                    if(MyApplication.getUserInfo().getType()==1){
                        toast("您已是老师,不可编辑资料");
                    }else {
                        startActivity(new Intent(getActivity(), EditUserInfoActivity.class));
                    }

                } else {
                    IntentUtil.intentIsLogin(getActivity());

                }
                break;
            // Tapping the avatar or the login button behaves exactly like the me_userinfo entry.
            case R.id.fragment_bt_login:
            case R.id.fragment_me:
                if (MyApplication.isLogin) {
                    if(MyApplication.getUserInfo().getType()==1){
                        toast("您已是老师,不可编辑资料");
                    }else {
                        startActivity(new Intent(getActivity(), EditUserInfoActivity.class));
                    }
                } else {
                    IntentUtil.intentIsLogin(getActivity());


                }
                break;
            case R.id.me_techer:
                if (MyApplication.isLogin) {
                    startActivity(new Intent(getActivity(), EditTecherActivity.class));
                } else {
                    IntentUtil.intentIsLogin(getActivity());

                }
                break;
            case R.id.me_money:
                if (MyApplication.isLogin) {
                    startActivity(new Intent(getActivity(), MoneyActivity.class));
                } else {
                    IntentUtil.intentIsLogin(getActivity());

                }
                break;
            case R.id.me_dt:
                if (MyApplication.isLogin) {

                    startActivity(new Intent(getActivity(), MyMomentsListActivity.class));
                } else {
                    IntentUtil.intentIsLogin(getActivity());

                }
                break;
            case R.id.me_gmjl:
                if (MyApplication.isLogin) {

                    startActivity(new Intent(getActivity(), MyOrderRecordListActivity.class));

                } else {
                    IntentUtil.intentIsLogin(getActivity());

                }
                break;
            case R.id.me_gzms:
                if (MyApplication.isLogin) {

                    // Both care entries open MyCareActivity: me_gzms passes type 0 and me_gzxx
                    // passes type 1.
                    startActivity(new Intent(getActivity(), MyCareActivity.class).putExtra("type", 0));

                } else {
                    IntentUtil.intentIsLogin(getActivity());

                }
                break;
            case R.id.me_gzxx:
                if (MyApplication.isLogin) {

                    startActivity(new Intent(getActivity(), MyCareActivity.class).putExtra("type", 1));

                } else {
                    IntentUtil.intentIsLogin(getActivity());

                }
                break;
            case R.id.me_msg:
                if (MyApplication.isLogin) {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));

                } else {
                    IntentUtil.intentIsLogin(getActivity());

                }
                break;
            case R.id.me_setting:
                if (MyApplication.isLogin) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));

                } else {
                    IntentUtil.intentIsLogin(getActivity());

                }
                break;
            default:
                break;
        }
    }
}
