/*
 * Shows the provinces in a three-column grid and returns the tapped one to the screen that started
 * it. onCreate binds the views and builds the adapter over the data list in initRv. getAreaList
 * then appends the server's provinces to that same list and tells the adapter to redraw. A tap
 * marks the cell, puts the province and its position in the result, and finishes.
 */
package tech.jalrovel.yjxy.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.SelectCityAdapter;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.utils.Utils;

/**
 * 选择省份: the provinces from getAreaList. A tap returns result code 10001 with "data" (the
 * province as JSON text) and "position" (its index in the same list that SchoolFragment's strip
 * shows).
 */
public class SelectCityActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.selectcity_rv)
    RecyclerView selectcityRv;

    /**
     * Province rows as JSON objects. The list starts empty, so the grid shows nothing until
     * getAreaList appends to it. Positions in this list are the ones the click handler returns.
     */
    private List<JSONObject> data = new ArrayList<>();
    private SelectCityAdapter selectCityAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcity);
        ButterKnife.bind(this);
        titleTitle.setText("选择省份");
        // initRv must run before getAreaList, because the success callback calls
        // selectCityAdapter.notifyDataSetChanged and initRv is what creates the adapter.
        initRv();
        getAreaList();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The status bar gets dark text only on devices that support it; elsewhere the base class
        // bar settings stay.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true)
                    .barColor(R.color.colorPrimary)
                    .init();
        }
    }

    @Override
    protected void processClick(View view) {

    }

    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }

    private void initRv() {
        selectcityRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        selectCityAdapter = new SelectCityAdapter(data);
        selectCityAdapter.openLoadAnimation();
        selectCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // If a row has no "provincialID", getString throws JSONException, which is
                    // caught below, so no result is set and the screen stays open.
                    selectCityAdapter.select(data.get(position).getString("provincialID"));
                    Intent it = new Intent();
                    it.putExtra("data", data.get(position).toString());
                    it.putExtra("position", position);
                    // The caller tells this result apart by the code 10001 alone;
                    // EditTecherActivity starts this screen with request code 1001 and checks only
                    // resultCode.
                    setResult(10001, it);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        selectcityRv.setAdapter(selectCityAdapter);
    }

    //获取省列表
    private void getAreaList() {
        // Loading stays visible until one of the two callbacks closes it.
        showLoding(true);
        ViseHttp.POST("https://api.artschool.example/getAreaList")
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            // The reply must be an object with a "data" array. A parse error
                            // prints the trace, leaves the grid empty, and still reaches
                            // closeLoding below.
                            JSONArray jsonArray = new JSONObject(json).getJSONArray("data");
                            data.addAll(Utils.jsonGetList(jsonArray));
                            selectCityAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // On a network failure the grid stays empty and no message is shown.
                        closeLoding();
                    }
                });
    }
}
