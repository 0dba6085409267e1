/*
 * Lists the user's purchase records as a paged, pull-to-refresh list. onCreate binds the views,
 * builds the adapter over the shared orderRecordList and fetches the first page.
 * getOrderRecordList posts the current page number, appends the returned rows to that same list
 * and notifies the adapter. It then advances page only when the server reports more pages.
 * Pull-to-refresh empties the list and restarts at page 1, while reaching the list's end asks for
 * whatever page the counter holds.
 */
package tech.jalrovel.yjxy.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.utils.Utils;
import tech.jalrovel.yjxy.view.ToastView;

/**
 * 我的-购买记录
 */

public class MyOrderRecordListActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.rv_me_my_order_record)
    RecyclerView recyclerView;
    /**
     * Constructed over orderRecordList itself, so any add or clear on that list changes what the
     * adapter shows once notifyDataSetChanged is called.
     */
    OrderRecordAdapter orderRecordAdapter;

    @BindView(R.id.srl_me_my_order_record)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.notdata_img)
    ImageView notdataImg;
    @BindView(R.id.notdata_tv)
    TextView notdataTv;
    @BindView(R.id.notdata_layout)
    LinearLayout notdataLayout;

    /**
     * One-based index of the next page to request; only a successful non-last response increments
     * it and only a refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Shared by the adapter (as its data) and the network callback (which appends to it); it is
     * never replaced, only cleared and refilled.
     */
    private List<JSONObject> orderRecordList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_my_order_record);
        ButterKnife.bind(this);

        titleTitle.setText("购买记录");

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        orderRecordAdapter = new OrderRecordAdapter(orderRecordList);
        orderRecordAdapter.openLoadAnimation();
        orderRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        recyclerView.setAdapter(orderRecordAdapter);

        // The empty-state text and image are set here but the layout only becomes visible after a
        // successful response leaves the list empty.
        notdataImg.setImageResource(R.mipmap.notdata_shoping);
        notdataTv.setText("暂无购买记录");
        getOrderRecordList();
        initSwipeRefresh();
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
        // Dark status-bar icons on a white bar are applied only where the device supports dark
        // status-bar text; otherwise the base setup stays.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar
                    .statusBarDarkFont(true)
                    .barColor(R.color.white)
                    .init();
        }
    }

    @Override
    protected void processClick(View view) {

    }

    /**
     * Wires the two paging triggers: refresh restarts from page 1, load-more continues from the
     * current page.
     */
    private void initSwipeRefresh(){
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified before page is reset, so old rows
                // are gone while page 1 loads and the new page is appended to an empty list.
                orderRecordList.clear();
                orderRecordAdapter.notifyDataSetChanged();
                page = 1;
                getOrderRecordList();
            }
        });

        // Requests the value already in page, which the last successful response advanced; after
        // page 1 comes back with lastPage false, page is 2, so reaching the bottom requests
        // pageIndex 2.
        orderRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getOrderRecordList();
            }
        }, recyclerView);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }
    /**
     * Renders each JSONObject of the shared list into one item_me_my_order_record row.
     */
    class OrderRecordAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        public OrderRecordAdapter(@Nullable List<JSONObject> data) {
            super(R.layout.item_me_my_order_record, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            try {
                // The cover is loaded only when the URL is non-empty; else a recycled row's old cover is cleared.
                if (item.getString("order_img_url").length() > 0){
                    Glide.with(mContext).load(item.getString("order_img_url")).into((ImageView)helper.getView(R.id.iv_me_record_order_cover));
                } else {
                    Glide.clear((ImageView) helper.getView(R.id.iv_me_record_order_cover));
                }
                helper.setText(R.id.tv_me_record_order_title, item.getString("order_title"));
                helper.setText(R.id.tv_me_record_order_time, item.getString("create_time"));
                helper.setText(R.id.tv_me_record_order_num, "商品编号：" + item.getString("order_num"));
                helper.setText(R.id.tv_me_record_order_money, "¥" +Utils.doubleFor2(item.getDouble("order_money")));
                int status = item.getInt("status");
                TextView tv_status = helper.getView(R.id.tv_me_record_order_status);
                // Status 0 and 2 show red "unpaid" and "payment failed" text, 1 shows green
                // "purchase succeeded"; any other value sets neither text nor colour, so the row
                // keeps its previous status view.
                switch (status){
                    case 0:
                        tv_status.setTextColor(getResources().getColor(R.color.red));

                        helper.setText(R.id.tv_me_record_order_status, "未支付");
                        break;
                    case 1:
                        tv_status.setTextColor(getResources().getColor(R.color.green));
                        helper.setText(R.id.tv_me_record_order_status, "购买成功");
                        break;
                    case 2:
                        tv_status.setTextColor(getResources().getColor(R.color.red));
                        helper.setText(R.id.tv_me_record_order_status, "支付失败");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts pageSize 15 and pageIndex page as form fields and handles the reply asynchronously;
     * callbacks mutate orderRecordList and page.
     */
    private void getOrderRecordList() {
        ViseHttp.POST("https://api.edu-app.example/user/getUserOrderList")
                .addForm("pageSize", 15)
                .addForm("pageIndex", page)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only success == 1 touches the list and paging; any other value shows
                            // the server's msg and leaves the list, page and empty view as they
                            // were.
                            if(jsonObject.getInt("success") == 1){
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                orderRecordList.addAll(Utils.jsonGetList(list));
                                orderRecordAdapter.notifyDataSetChanged();

                                // If the server reports lastPage false for pages 1 and 2 and true
                                // for page 3, page goes 1, 2, 3 and stays 3, and loadMoreEnd stops
                                // further load-more calls.
                                if(data.getBoolean("lastPage")){
                                    orderRecordAdapter.loadMoreEnd();
                                }else {
                                    orderRecordAdapter.loadMoreComplete();
                                    page++;
                                }
                                if(mSwipeRefresh.isRefreshing()){
                                    mSwipeRefresh.setRefreshing(false);
                                }
                                // Checked on the whole accumulated list, so the empty state
                                // appears only when no page has returned any rows.
                                if(orderRecordList.size() == 0){
                                    notdataLayout.setVisibility(View.VISIBLE);
                                }else{
                                    notdataLayout.setVisibility(View.GONE);
                                }
                            }else{
                                ToastView.show(mContext, jsonObject.getString("msg"));
                            }
                            if(mSwipeRefresh.isRefreshing()){
                                mSwipeRefresh.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs after both the parsed path and the JSONException path, so the
                        // loading indicator and refresh spinner are stopped either way.
                        closeLoding();
                        mSwipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                        // page is not advanced on failure, so the load-more retry that
                        // loadMoreFail offers requests the same page again.
                        orderRecordAdapter.loadMoreFail();
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
    }

    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }
}
