/*
 * Shows one course's details and its teacher. setData copies values from a course JSON object and
 * a teacher JSON object into views bound by ButterKnife, loads the cover and avatar images, and
 * makes the avatar open a user profile screen. The views exist only between onCreateView, which
 * binds them to the root view from BaseFragment, and onDestroyView, which releases them, so
 * setData must be called inside that window.
 */
package tech.jalrovel.yjxy.fragment.couresdetail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.me.UserInfoActivity;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.Utils;

//课程详情
public class CouresDetailFragment extends BaseFragment {


    @BindView(R.id.cpiresdetail_title)
    TextView cpiresdetailTitle;
    @BindView(R.id.cpiresdetail_num)
    TextView cpiresdetailNum;
    @BindView(R.id.cpiresdetail_money)
    TextView cpiresdetailMoney;
    @BindView(R.id.cpiresdetail_oldmoney)
    TextView cpiresdetailOldmoney;
    @BindView(R.id.cpiresdetail_info)
    TextView cpiresdetailInfo;
    @BindView(R.id.cpiresdetail_img)
    ImageView cpiresdetailImg;
    @BindView(R.id.cpiresdetail_userdtype)
    TextView cpiresdetailUserdtype;
    @BindView(R.id.cpiresdetail_username)
    TextView cpiresdetailUsername;
    @BindView(R.id.cpiresdetail_address)
    TextView cpiresdetailAddress;
    @BindView(R.id.cpiresdetail_userdetail)
    TextView cpiresdetailUserdetail;
    @BindView(R.id.cpiresdetail_usericon)
    ImageView cpiresdetail_usericon;
    @BindView(R.id.cpiresdetail_mianfei)
    TextView cpiresdetailMianfei;
    Unbinder unbinder;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_coures_detail;
    }

    /**
     * A missing key makes getString or getInt throw JSONException, which is caught and printed.
     * Views filled before the failing key keep their new values, and later ones stay as they were.
     * For example, with no "buyTimes" only the title is updated.
     */
    public void setData(JSONObject data,JSONObject techer) {
        try {
            cpiresdetailTitle.setText(data.getString("courseTitle"));
            cpiresdetailNum.setText(data.getString("buyTimes") + "人学过");
            cpiresdetailMoney.setText("¥" + Utils.doubleFor2(data.getDouble("currentPrice")));
            cpiresdetailOldmoney.setText("¥" + Utils.doubleFor2(data.getDouble("originalPrice")));
            // Strike-through is added to the flags already there, anti-aliasing among them.
            cpiresdetailOldmoney.getPaint().setFlags(cpiresdetailOldmoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            cpiresdetailInfo.setText(data.getString("introduce"));
            Glide.with(mActivity).load(data.getString("coverUrl")).into(cpiresdetailImg);
            cpiresdetailUserdtype.setText(data.getString("intendedFor"));

            // The free badge is only ever made visible here, so a later call with isFree 0 leaves
            // it showing if an earlier call showed it.
            if (1==data.getInt("isFree")){   //1为免费
                cpiresdetailMianfei.setVisibility(View.VISIBLE);
            }

            cpiresdetailUsername.setText(techer.getString("real_name"));
            cpiresdetailAddress.setText(techer.getString("work_org"));
            cpiresdetailUserdetail.setText(techer.getString("introduce"));
            GlideUtils.LoadNotCircleImage(mActivity, techer.getString("avatar_url"), cpiresdetail_usericon);

            cpiresdetail_usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the getString calls above, optString does not throw when "user_id" is
                    // absent, so a tap always starts the profile screen.
                    startActivity(new Intent(getActivity(),UserInfoActivity.class).putExtra("id",techer.optString("user_id")));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);//获得mRootView
        // Binding to the root view returned by BaseFragment fills every @BindView field, and the
        // Unbinder is kept so onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs after the superclass teardown, and unbinding a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }


}
