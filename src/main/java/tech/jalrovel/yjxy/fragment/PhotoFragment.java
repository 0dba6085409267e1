/*
 * Shows a two-column grid of paintings filtered by a category strip, fetched page by page from a
 * form-POST endpoint. initView wires pull-to-refresh and the grid, then requests page 1 for type
 * -1. initData fills the strip with six labels; tapping one resets the list and requests the
 * chosen type. Every reset follows the same order: set page to 1, clear hzData, notify the
 * adapter, then request. Each reply appends to hzData, advances page unless the server reports the
 * last page, and is dropped if its type or page no longer match the fields.
 */
package tech.jalrovel.yjxy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.img.ImgViewActivity;
import tech.jalrovel.yjxy.adapter.GoodTeacherTopAdapter;
import tech.jalrovel.yjxy.adapter.MSHZAdapter;
import tech.jalrovel.yjxy.adapter.MainBannerAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.bean.Banner;
import tech.jalrovel.yjxy.utils.Utils;
import tech.jalrovel.yjxy.view.HorizontalListView;
import tech.jalrovel.yjxy.view.ToastView;

public class PhotoFragment extends BaseFragment {


    @BindView(R.id.photo_item_select)
    ImageView photoItemSelect;
    @BindView(R.id.photo_horizontal)
    HorizontalListView photoHorizontal;
    @BindView(R.id.photo_banner)
    ConvenientBanner photoBanner;
    @BindView(R.id.gphoto_rv)
    RecyclerView gphotoRv;
    @BindView(R.id.goodtecher_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Labels for the category strip; a label's position minus one is the type sent to the server.
     */
    private List<String> types = new ArrayList<>();
    private List<Banner> banners = new ArrayList<>();
    private List<String> images = new ArrayList<>();
    /**
     * Grid rows, held by reference by mshzAdapter, so the list is changed in place and then
     * notified rather than replaced.
     */
    private List<JSONObject> hzData = new ArrayList<>();
    private GoodTeacherTopAdapter goodTeacherTopAdapter;
    private MSHZAdapter mshzAdapter;
    /**
     * Next page to request, starting at 1; reset to 1 on each tap or refresh and raised by one
     * after a non-final page arrives.
     */
    private int page = 1;
    /**
     * Current category sent as type; -1 matches the first strip entry and the first load in
     * initView.
     */
    private int type = -1;
    Unbinder unbinder;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    protected void initView() {
        super.initView();
        initSwipeRefresh();
        // The grid adapter is created before the first request is sent, so its reply has an
        // adapter and list to fill.
        initRv();

        getPaintingListByType(-1);
        initBanner();
    }

    @Override
    protected void initData() {
        super.initData();

        // Strip labels in display order; positions 0 to 5 map to types -1 to 4.
        types.add("不限");
        types.add("素描");
        types.add("色彩");
        types.add("速写");
        types.add("创作");
        types.add("设计");

        goodTeacherTopAdapter = new GoodTeacherTopAdapter(getActivity(), types);
        photoHorizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                goodTeacherTopAdapter.setSelect(i);
                // The reset comes before the request so it asks for page 1, and the old rows are
                // cleared so the new type's reply isn't appended to them.
                page = 1;
                hzData.clear();
                mshzAdapter.notifyDataSetChanged();
                // Position to type: the first entry gives -1, and position 3 gives type 2.
                type = i-1;
                getPaintingListByType(type);
            }
        });

        // Attached after the listener is set; the strip shows the labels already in types.
        photoHorizontal.setAdapter(goodTeacherTopAdapter);
    }

    @Override
    public void onClick(View view) {

    }

    private void initSwipeRefresh() {

        // Refresh keeps the current type and starts again from page 1.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                hzData.clear();
                mshzAdapter.notifyDataSetChanged();
                getPaintingListByType(type);
            }
        });
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Fills the banner from the given list. images holds each banner's image URL in the same
     * order, so a clicked page position also indexes banners.
     */
    public void addbaner(final List<Banner> baners) {
        banners.clear();
        banners = baners;
        images.clear();
        for (int i = 0; i < baners.size(); i++) {
            images.add(baners.get(i).getImageUrl());
        }
        //设置样式，监听等
        photoBanner.setPages(new CBViewHolderCreator<MainBannerAdapter>() {
            public MainBannerAdapter createHolder() {
                return new MainBannerAdapter();
            }
        }, images).setPageIndicator(new int[]{R.drawable.banner_unselected_radius, R.drawable.banner_selected_radius})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes the list passed to the latest addbaner call.
                        Banner banner = banners.get(position);
                        Utils.bannerForward(getContext(), banner);

                    }
                });
    }

    private void initBanner() {

    }

    private void initRv() {
        // The grid doesn't dispatch nested scroll events to its parent.
        gphotoRv.setNestedScrollingEnabled(false);
        gphotoRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter keeps hzData itself, so later addAll and clear calls appear after a notify.
        mshzAdapter = new MSHZAdapter(hzData);
        mshzAdapter.openLoadAnimation();
        mshzAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any exception, such as a row without an id, is printed, and no activity opens.
                try {


                    startActivity(new Intent(getActivity(), ImgViewActivity.class).putExtra("id", hzData.get(position).getString("id")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        gphotoRv.setAdapter(mshzAdapter);
    }

    //根据类型获取图片
    private void getPaintingListByType(final int type) {
        // pageNumber is read when the request is built, so page must already be reset or advanced
        // by then. A reply to a request that a later tap or refresh replaced is dropped.
        final int asked = page;
        ViseHttp.POST("https://api.artschool.example/home/getPaintingListByType")
                .addForm("type", type)
                .addForm("pageSize", 15)
                .addForm("pageNumber", page)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (mSwipeRefresh == null) return; // the view is gone (unbound in onDestroyView)
                        if (type != PhotoFragment.this.type || asked != page) return; // a later tap or refresh asked anew
                        try {
                            JSONObject jsonObject = new JSONObject(data);

                            // Only a success value of 1 counts. Otherwise the server's msg is toasted.
                            if (jsonObject.getInt("success") == 1) {
                                // A missing data, list or lastPage key throws JSONException, which
                                // skips the append and the page change; the spinner is still
                                // stopped below.
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = dataJson.getJSONArray("list");

                                hzData.addAll(Utils.jsonGetList(jsonArray));

                                mshzAdapter.notifyDataSetChanged();
                                // On the last page, loadMoreEnd marks the list as complete and
                                // page stays. Otherwise page++ makes the next request ask for the
                                // following page; for example, once page 1 arrives, page becomes
                                // 2.
                                if (dataJson.getBoolean("lastPage")) {
                                    mshzAdapter.loadMoreEnd();
                                } else {
                                    mshzAdapter.loadMoreComplete();
                                    page++;
                                }
                                if (mSwipeRefresh.isRefreshing()) {
                                    mSwipeRefresh.setRefreshing(false);
                                }

                            } else {
                                ToastView.show(mActivity, jsonObject.getString("msg"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after either branch and after a parse failure, so any reply that
                        // passes the checks above stops the spinner.
                        if (mSwipeRefresh.isRefreshing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (mSwipeRefresh == null) return; // the view is gone (unbound in onDestroyView)
                        // page is not advanced on failure, and hzData keeps whatever was already
                        // loaded.
                        closeLoding();
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the inflated view; the request callbacks rely on them
        // until onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the request callbacks test mSwipeRefresh for null and return
        // without touching them.
        unbinder.unbind();
    }
}
