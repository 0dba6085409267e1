/*
 * Shows a courses tab: a banner on top and, below it, a 4-column grid of courses grouped by
 * category, refreshed by pull-to-refresh. initView builds the RecyclerView and the refresh
 * listener, then starts one POST request. Its JSON reply carries five arrays, type0 to type4. On
 * success the reply replaces goodCourseData in place, and setData adds a header row and a course
 * row for each non-empty array before the adapter is notified. Clicks on header rows open
 * FiltrateActivity with extras chosen by the header title. View fields are bound in onCreateView
 * and set to null in onDestroyView, so both request callbacks check mSwipeRefresh before touching
 * any view.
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
import tech.jalrovel.yjxy.activity.search.FiltrateActivity;
import tech.jalrovel.yjxy.adapter.GoodCourseAdapter;
import tech.jalrovel.yjxy.adapter.MainBannerAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.bean.Banner;
import tech.jalrovel.yjxy.bean.GoodCourseItem2;
import tech.jalrovel.yjxy.utils.Utils;

/**
 * 好课Fragment
 */


public class GoodCourse extends BaseFragment {

    /**
     * These view fields are package-private so GoodCourse_ViewBinding can assign them. They are
     * null until binding and again after unbinding.
     */
    @BindView(R.id.goodcourse_banner)
    ConvenientBanner goodcourseBanner;
    @BindView(R.id.goodcourse_rv)
    RecyclerView goodcourseRv;
    @BindView(R.id.goodcourse_refresh)
    android.support.v4.widget.SwipeRefreshLayout mSwipeRefresh;
    /**
     * Created in initRv. The request callback calls notifyDataSetChanged on it, so it must exist
     * before any reply arrives.
     */
    private GoodCourseAdapter goodCourseAdapter;

    /**
     * Replaced by the list passed to addbaner. The banner click handler reads from that same list
     * by position.
     */
    private List<Banner> banners = new ArrayList<>();
    private List<String> images = new ArrayList<>();
    /**
     * 课程数据
     */
    private  List<GoodCourseItem2> goodCourseData = new ArrayList<>();

    /**
     * Returned by ButterKnife.bind in onCreateView and released exactly once in onDestroyView.
     */
    Unbinder unbinder;

    private JSONArray bannerList = new JSONArray();

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_good_course;
    }

    @Override
    protected void initView() {
        super.initView();
        // initRv runs before the request below so the adapter is ready for the reply.
        // initSwipeRefresh installs a listener that reruns the same request.
        initRv();
        initSwipeRefresh();
        getCourseListgGroupByType();
        initBanner();
    }


    /**
     * 添加Banner
     */
    public void addbaner(final List<Banner> banners){
        this.banners.clear();
        this.banners = banners;
        // Page i is built from banners.get(i).getImageUrl(), so a click at position i forwards
        // banners.get(i) to Utils.bannerForward.
        for (int i = 0;i<banners.size();i++){
            images.add(GoodCourse.this.banners.get(i).getImageUrl());
        }

        // Each page is rendered by a MainBannerAdapter from its image string. The indicator uses
        // one drawable for unselected pages and one for the selected page, and sits at the right.
        goodcourseBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new MainBannerAdapter();
            }
        },images)
                .setPageIndicator(new int[]{R.drawable.banner_unselected_radius, R.drawable.banner_selected_radius})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Banner banner = banners.get(position);
                        Utils.bannerForward(getContext(),banner);
                    }
                });
    }

    private void initBanner() {
    }

    private void initSwipeRefresh() {
        // A swipe reruns the whole request. Both callbacks stop the spinner, whether the request
        // succeeds or fails.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCourseListgGroupByType();
            }
        });
        // 设置下拉进度的颜色
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void initRv() {


        goodcourseRv.setNestedScrollingEnabled(false);
        //设置管理器,网格显示,每行4列
        goodcourseRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        //创建adpter
        goodCourseAdapter = new GoodCourseAdapter(goodCourseData);
        //添加动画
        goodCourseAdapter.openLoadAnimation();
        //设置点击事件
        goodCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // Only header rows (item type 1) react to child clicks, and the header title decides the
        // extras. 速写课程 sends type 2 and courseType 2. 素描课程 sends type 2 and courseType 0. The
        // other three titles open FiltrateActivity with no extras. Clicks inside course rows fall
        // through the switch.
        goodCourseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (goodCourseData.get(position).getItemType()){
                    case 1:
                        if ("速写课程".equals(goodCourseData.get(position).getTitle())){
                            startActivity(new Intent(getActivity(), FiltrateActivity.class).putExtra("type",2).putExtra("courseType",2));
                        }else if ("素描课程".equals(goodCourseData.get(position).getTitle())){
                            startActivity(new Intent(getActivity(), FiltrateActivity.class).putExtra("type",2).putExtra("courseType",0));
                        }else {
                            startActivity(new Intent(getActivity(), FiltrateActivity.class));
                        }
                }
            }
        });

        //设置每个item所占的列数 grid模式
        goodCourseAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            // Each row takes as many of the grid's 4 columns as its item reports, so a value of 4
            // fills a whole row.
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return goodCourseData.get(position).getSpanSize();
            }
        });
        //设置适配器
        goodcourseRv.setAdapter(goodCourseAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 根据课程类型查询课程列表
     */
    private void getCourseListgGroupByType() {
        // Paired with closeLoding() in both callbacks. The exception is a callback that returns
        // early because the views are already unbound.
        showLoding(true);
        ViseHttp.POST("https://api.company.example/home/getCourseListgGroupByType")
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (mSwipeRefresh == null) return; // the view is gone (unbound in onDestroyView)

                        // All five arrays are read before goodCourseData is cleared. If the reply
                        // lacks any typeN key, JSONException is thrown before the list is touched,
                        // and the previous content stays on screen.
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int success = jsonObject.getInt("success");
                            // For any success value other than 1 the list is left as it was, but
                            // the loading state below is still closed.
                            if (success == 1){
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                JSONArray type0ArrayList = dataJson.getJSONArray("type0");
                                JSONArray type1ArrayList = dataJson.getJSONArray("type1");
                                JSONArray type2ArrayList = dataJson.getJSONArray("type2");
                                JSONArray type3ArrayList = dataJson.getJSONArray("type3");
                                JSONArray type4ArrayList = dataJson.getJSONArray("type4");
                                // The list is cleared and refilled in place rather than replaced,
                                // always in category order 0 to 4. A single notifyDataSetChanged
                                // then redraws it.
                                goodCourseData.clear();
                                setData(0,type0ArrayList);
                                setData(1,type1ArrayList);
                                setData(2,type2ArrayList);
                                setData(3,type3ArrayList);
                                setData(4,type4ArrayList);
                                goodCourseAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoding();

                        // Stops the spinner only when a swipe started this request. On the first
                        // load nothing is refreshing, so this step is skipped.
                        if (mSwipeRefresh.isRefreshing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (mSwipeRefresh == null) return; // the view is gone (unbound in onDestroyView)
                        // On failure the list keeps its previous content, and only the loading
                        // state and the spinner are reset.
                        closeLoding();

                        if (mSwipeRefresh.isRefreshing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }

                    }

                });

    }

    /**
     * Adds nothing for an empty array. Otherwise it adds two items: a header whose title is picked
     * from type, with a null list, and a course item holding the array converted by
     * Utils.jsonGetList, with an empty title. Example: if type1 is empty and the other four arrays
     * are not, the list ends with 8 items. These are headers for 素描, 速写, 创作 and 设计, each followed
     * by its course item.
     */
    private void setData(int type, JSONArray jsonArray ) throws JSONException {
        //课程数据 包括标题、内容
        if (jsonArray.length() != 0){

            //标题结果 包括分类和对应标题
            JSONObject jsonObject = new JSONObject();
            // The only caller passes types 0 to 4, so one branch always sets "name" and the
            // getString call below does not throw.
            if (type == 0){
                jsonObject.put("name","素描课程");
            }else if (type == 1){
                jsonObject.put("name","色彩课程");
            }else if (type == 2){
                jsonObject.put("name","速写课程");
            }else if (type == 3){
                jsonObject.put("name","创作课程");
            }else if (type == 4){
                jsonObject.put("name","设计课程");
            }

            //按课程类型放入集合: 1为标题项, 2为课程卡片项

            goodCourseData.add(new GoodCourseItem2(1,4,null,jsonObject.getString("name")));
            goodCourseData.add(new GoodCourseItem2(2,4, Utils.jsonGetList(jsonArray),""));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= super.onCreateView(inflater, container, savedInstanceState);
        // Assigns the three @BindView fields from the root view and keeps the Unbinder so
        // onDestroyView can release them.
        unbinder=ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // unbind sets the view fields to null, so a request still in flight returns early at the
        // mSwipeRefresh checks in its callbacks. A second unbind throws, so it must run once per
        // bind.
        super.onDestroyView();
        unbinder.unbind();
    }

}
