/*
 * Shows a paged, pull-to-refresh list of teachers filtered by course type, with a horizontal strip
 * of type tabs above it and an image banner. A tab click, a pull-to-refresh and a load-more each
 * call getTeacherListByCourseType with the current type. Tab clicks and refreshes first reset page
 * to 1 and clear msData. A successful reply appends rows to msData, which the adapter shows
 * directly, and advances page unless the server reports the last page. The fields page, type and
 * msData are shared by every path, and each reply is checked against them before it is used.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import tech.jalrovel.yjxy.adapter.GoodTeacherTopAdapter;
import tech.jalrovel.yjxy.adapter.GoodTecherAdapter;
import tech.jalrovel.yjxy.adapter.MainBannerAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.bean.Banner;
import tech.jalrovel.yjxy.utils.IntentUtil;
import tech.jalrovel.yjxy.utils.Utils;
import tech.jalrovel.yjxy.view.HorizontalListView;
import tech.jalrovel.yjxy.view.ToastView;

public class GoodTeacher extends BaseFragment {

    @BindView(R.id.goodtecher_horizontal)
    HorizontalListView goodtecherHorizontal;
    /**
     * Tab labels in display order; the tab at position i stands for course type i - 1, so the
     * first tab sends -1.
     */
    private List<String> types=new ArrayList<>();

    /**
     * Set in onCreateView and released in onDestroyView; unbinding nulls the bound views that the
     * network callbacks check.
     */
    Unbinder unbinder;
    private GoodTeacherTopAdapter goodTeacherTopAdapter;
    @BindView(R.id.gootecher_more)
    TextView gootecherMore;
    @BindView(R.id.goodtecher_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.gootecher_banner)
    ConvenientBanner gootecher_banner;
    private  List<Banner> banners=new ArrayList<>();
    private  List<String> images=new ArrayList<>();
    private GoodTecherAdapter goodTecherAdapter;
    /**
     * The same list object is handed to the adapter in initRv, so clearing it or appending to it
     * and then calling notifyDataSetChanged updates the screen.
     */
    private List<JSONObject> msData = new ArrayList<>();
    @BindView(R.id.goodtecher_rv)
    RecyclerView mGoodtecher_rv;
    /**
     * Number of the next page to request. It starts at 1, is reset to 1 by tab clicks and
     * refreshes, and is increased only after a successful reply that is not the last page.
     */
    private int page=1;
    /**
     * Course type currently shown. It starts at -1 to match the first tab and the first fetch in
     * initView, so that first reply passes the check in onSuccess.
     */
    private int type=-1;
    @BindView(R.id.goodteacher_item_select)
    ImageView goodteacherItemSelect;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_good_teacher;
    }

    @Override
    protected void initView() {
        // initRv must run before the first fetch, because onSuccess and onFail both call methods
        // on goodTecherAdapter.
        super.initView();
        initSwipeRefresh();
        initRv();
        getTeacherListByCourseType(-1);
        initBanner();
    }

    @Override
    protected void initData() {
        super.initData();
        types.add("不限");
        types.add("素描");
        types.add("色彩");
        types.add("速写");
        types.add("创作");
        types.add("设计");
        goodTeacherTopAdapter=new GoodTeacherTopAdapter(getActivity(),types);
        // Updates page and type before the new request is sent, so a reply still pending for the
        // previous tab no longer matches and is dropped. Example: tapping position 2 sets type 1
        // and requests page 1 of type 1.
        goodtecherHorizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goodTeacherTopAdapter.setSelect(position);
                page=1;
                msData.clear();
                goodTecherAdapter.notifyDataSetChanged();
                type=position-1;
                getTeacherListByCourseType(type);
            }
        });
        goodtecherHorizontal.setAdapter(goodTeacherTopAdapter);
    }

    /**
     * A refresh reloads from page 1 for the tab that is already selected, discarding the rows
     * already loaded.
     */
    private void initSwipeRefresh() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                msData.clear();
                goodTecherAdapter.notifyDataSetChanged();
                getTeacherListByCourseType(type);
            }
        });
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }
    /**
     * Replaces the banner list and appends each banner's image URL to images in the same order,
     * then gives those URLs to the banner view. The click listener indexes into the list passed in
     * here.
     */
    public void addbaner(final List<Banner> banners)
    {
        this.banners.clear();
        this.banners=banners;
        for (int i = 0; i <banners.size() ; i++) {
            images.add(banners.get(i).getImageUrl());
        }
        gootecher_banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new MainBannerAdapter();
            }
        }, images)
                .setPageIndicator(new int[]{R.drawable.banner_unselected_radius, R.drawable.banner_selected_radius})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The position is the index of the tapped page, which is also the index of
                        // its entry in the banners argument.
                        Banner banner=banners.get(position);
                        Utils.bannerForward(getContext(),banner);
                    }
                });
    }

    private void initBanner() {

    }

    /**
     * Fetches page `page` for the given type and appends it to msData, which the adapter shows
     * directly. A reply to a request that a later tab change or refresh replaced is dropped.
     */
    private void getTeacherListByCourseType(final int type) {
        // Copy of page at send time; onSuccess compares it with the live page to tell whether a
        // refresh or tab change has happened since.
        final int asked = page;
        showLoding(true);
        // Form fields: courseType is the tab type (-1 for the first tab), pageSize is fixed at 15,
        // and pageNumber is the current page.
        ViseHttp.POST("https://api.artschool.example/home/getTeacherListByCourseType")
                .addForm("courseType",type)
                .addForm("pageSize",15)
                .addForm("pageNumber",page)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        if (mSwipeRefresh == null) return; // the view is gone (unbound in onDestroyView)
                        if (type != GoodTeacher.this.type || asked != page) return; // a later tab or refresh asked anew
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            // Only success == 1 touches the list. Any other value shows the
                            // server's msg text and leaves msData and page unchanged.
                            if(jsonObject.getInt("success")==1)
                            {
                                JSONObject data= jsonObject.getJSONObject("data");
                                JSONArray list=data.getJSONArray("list");
                                msData.addAll(Utils.jsonGetList(list));
                                goodTecherAdapter.notifyDataSetChanged();
                                // Example: a reply for page 1 that is not the last page marks the
                                // load as complete and sets page to 2, so the next load-more asks
                                // for page 2. On the last page, page stays put and the adapter
                                // stops offering more.
                                if (data.getBoolean("lastPage")) {
                                    goodTecherAdapter.loadMoreEnd();
                                } else {
                                    goodTecherAdapter.loadMoreComplete();
                                    page++;
                                }
                                if (mSwipeRefresh.isRefreshing()) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
                            }
                            else
                            {
                                ToastView.show(mActivity,jsonObject.getString("msg"));
                            }
                            if (mSwipeRefresh.isRefreshing()) {
                                mSwipeRefresh.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after success, after a non-1 success code and after a parse
                        // error alike, so the spinner never stays on for a reply that passed both
                        // checks.
                        closeLoding();
                        mSwipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // `page` is left unchanged, so the next load-more asks for the same page
                        // again once the footer is tapped.
                        if (mSwipeRefresh == null) return; // the view is gone (unbound in onDestroyView)
                        closeLoding();
                        // Tells the adapter the load failed, so its footer can offer a retry.
                        goodTecherAdapter.loadMoreFail();
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
    }
    private void initRv() {
        // A one-column grid with nested scrolling turned off, so the list scrolls together with
        // its parent.
        mGoodtecher_rv.setNestedScrollingEnabled(false);
        mGoodtecher_rv.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        goodTecherAdapter = new GoodTecherAdapter(msData);
        goodTecherAdapter.openLoadAnimation();
        // Load-more fires when the list is scrolled to within three items of its end, rather than
        // only at the last item.
        goodTecherAdapter.setPreLoadNumber(3);
        goodTecherAdapter.openLoadAnimation();
        goodTecherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Opens the profile for the user_id of the tapped row. A row without that key
                    // throws JSONException, which is printed, and nothing opens.
                    IntentUtil.intentUserInfo(getActivity(),(msData.get(position).getString("user_id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mGoodtecher_rv.setAdapter(goodTecherAdapter);
        goodTecherAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
               // Uses the current type and the page left by the previous successful reply.
               getTeacherListByCourseType(type);
            }
        }, mGoodtecher_rv);
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come after super.onCreateView, which supplies the inflated view that the
        // ids are looked up in.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, mSwipeRefresh is null, and the early returns in the network callbacks rely
        // on that.
        unbinder.unbind();
    }

    @OnClick(R.id.gootecher_more)
    public void onViewClicked() {
        // Opens FiltrateActivity; no extras are passed.
        startActivity(new Intent(getActivity(),FiltrateActivity.class));
    }
}
