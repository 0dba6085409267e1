/*
 * Lists art schools for one province in a single-column list, with a horizontal province strip and
 * a city picker for changing province. initView wires refresh, the list and the picker button,
 * loads the province list into the strip, and requests page 1 for province 1. A province tap, a
 * picker result or a pull-to-refresh resets page to 1, clears jgData and requests again. Each
 * reply appends a page and advances page unless it was the last, and it is dropped if provId or
 * page changed in the meantime. Both lists are shared by reference with their adapters, so they
 * are changed in place and then notified.
 */
package tech.jalrovel.yjxy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import tech.jalrovel.yjxy.activity.login.SelectCityActivity;
import tech.jalrovel.yjxy.adapter.GoodSchoolTopAdapter;
import tech.jalrovel.yjxy.adapter.JGTJAdapter;
import tech.jalrovel.yjxy.adapter.MainBannerAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.bean.Banner;
import tech.jalrovel.yjxy.utils.IntentUtil;
import tech.jalrovel.yjxy.utils.Utils;
import tech.jalrovel.yjxy.view.HorizontalListView2;
import tech.jalrovel.yjxy.view.ToastView;

public class SchoolFragment extends BaseFragment {


    @BindView(R.id.school_banner)
    ConvenientBanner schoolBanner;
    @BindView(R.id.school_horizontal)
    HorizontalListView2 schoolHorizontal;
    @BindView(R.id.school_rv)
    RecyclerView schoolRv;
    @BindView(R.id.school_more)
    ImageView school_more;
    /**
     * Province rows from getAreaList, shared with goodSchoolTopAdapter; a row's provincialID is
     * what the strip marks as selected.
     */
    private List<JSONObject> provinces = new ArrayList<>();
    private List<Banner> banners = new ArrayList<>();
    private List<String> images = new ArrayList<>();
    /**
     * School rows shown by jgtjAdapter, shared by reference and refilled page by page.
     */
    private List<JSONObject> jgData = new ArrayList<>();
    private GoodSchoolTopAdapter goodSchoolTopAdapter;
    private JGTJAdapter jgtjAdapter;
    @BindView(R.id.goodtecher_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Next page to request; reset to 1 on each new province or refresh, and raised by one after a
     * non-final page.
     */
    private int page = 1;
    /**
     * Province id sent as provId, at first 1, the province loaded first. Refresh reuses it, and a
     * strip tap or picker result replaces it.
     */
    private int provId = 1;
    Unbinder unbinder;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_school;
    }

    @Override
    protected void initView() {
        super.initView();
        initSwipeRefresh();
        initRv();
        initBanner();

        // The province list and the first page of schools are requested back to back, so their
        // replies can arrive in either order.
        getAreaList();
        // Province 1 matches the starting provId, so the first reply passes the check in
        // getWorkOrgByProv.
        getWorkOrgByProv(1);
    }

    /**
     * Set by setViewPager, so the pager is kept even if it arrives before the strip is bound.
     */
    private ViewPager mainViewPager;

    /**
     * Passes the pager to the strip only when the strip is already bound; otherwise the pager is
     * only stored in mainViewPager.
     */
    public void setViewPager(ViewPager viewPager) {
        mainViewPager = viewPager;
        if (schoolHorizontal != null) {
            schoolHorizontal.setViewPager(viewPager);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The adapter holds provinces itself, so rows that getAreaList adds later appear after its
        // notify.
        goodSchoolTopAdapter = new GoodSchoolTopAdapter(getActivity(), provinces);
        schoolHorizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                try {
                    // The scroll is posted, so it runs on a later turn of the UI thread after this
                    // click handler returns.
                    schoolHorizontal.post(new Runnable() {
                        @Override
                        public void run() {
                            schoolHorizontal.scrollTo(i);
                        }
                    });
                    // Selection is keyed by provincialID, not position. If this read throws, page,
                    // provId and jgData stay unchanged.
                    goodSchoolTopAdapter.setSelect(provinces.get(i).getString("provincialID"));
                    page = 1;
                    // Strip position to provId: position 0 gives 1, and position 4 gives provId 5.
                    provId = i + 1;
                    // Old rows are cleared and shown empty before the request, so the new
                    // province's reply isn't appended to them.
                    jgData.clear();
                    jgtjAdapter.notifyDataSetChanged();
                    getWorkOrgByProv(provId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The strip may still be empty here; getAreaList's reply notifies this adapter when
        // provinces arrive.
        schoolHorizontal.setAdapter(goodSchoolTopAdapter);

    }

    @Override
    public void onClick(View view) {

    }

    private void initSwipeRefresh() {

        // Refresh keeps provId and reloads from page 1.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                jgData.clear();
                jgtjAdapter.notifyDataSetChanged();
                getWorkOrgByProv(provId);
            }
        });
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Opens the city picker with request code 1001; its answer is handled in onActivityResult.
        school_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), 1001);
            }
        });
    }

    /**
     * Shows the given banners. images collects each banner's image URL in order, so a clicked
     * page's position also indexes banners.
     */
    public void addbaner(final List<Banner> baners) {
        banners.clear();
        banners = baners;
        images.clear();
        for (int i = 0; i < baners.size(); i++) {
            images.add(baners.get(i).getImageUrl());
        }
        //设置样式，监听等
        schoolBanner.setPages(new CBViewHolderCreator<MainBannerAdapter>() {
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
        // The list doesn't dispatch nested scroll events to its parent.
        schoolRv.setNestedScrollingEnabled(false);
        // One column, so each school fills a full row.
        schoolRv.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        jgtjAdapter = new JGTJAdapter(jgData);
        jgtjAdapter.openLoadAnimation();
        jgtjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Opens the school by its id; for a row without an id, the exception is
                    // printed and nothing opens.
                    IntentUtil.intentSchool(getActivity(), jgData.get(position).getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        schoolRv.setAdapter(jgtjAdapter);
    }

    //根据省获取机构
    private void getWorkOrgByProv(final int provId) {
        // The loading indicator is shown per page request and closed on both success and failure.
        // A reply to a request that a later tap, pick or refresh replaced is dropped.
        final int asked = page;
        showLoding(true);
        ViseHttp.POST("https://api.artschool.example/home/getWorkOrgByProv")
                .addForm("provId", provId)
                .addForm("pageSize", 15)
                .addForm("pageNumber", page)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (mSwipeRefresh == null) return; // the view is gone (unbound in onDestroyView)
                        if (provId != SchoolFragment.this.provId || asked != page) return; // a later tap or refresh asked anew
                        try {
                            JSONObject jsonObject = new JSONObject(data);

                            // Only a success value of 1 appends rows. Any other value toasts the
                            // server's msg and leaves page and jgData unchanged.
                            if (jsonObject.getInt("success") == 1) {
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = dataJson.getJSONArray("list");

                                // A missing data, list or lastPage key throws JSONException and
                                // skips the rest of this block; the spinner and loading indicator
                                // are still closed below.
                                jgData.addAll(Utils.jsonGetList(jsonArray));

                                // lastPage true ends load-more and keeps page. Otherwise page
                                // rises by one, for example from 1 to 2 after the first page.
                                if (dataJson.getBoolean("lastPage")) {
                                    jgtjAdapter.loadMoreEnd();
                                } else {
                                    jgtjAdapter.loadMoreComplete();
                                    page++;
                                }

                                // Notified after the load-more state is set, so the list redraws
                                // with the rows appended above.
                                jgtjAdapter.notifyDataSetChanged();

                            } else {
                                ToastView.show(mActivity, jsonObject.getString("msg"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after either branch and after a parse failure, so a reply that
                        // passes the checks above always stops the spinner.
                        if (mSwipeRefresh.isRefreshing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (mSwipeRefresh == null) return; // the view is gone (unbound in onDestroyView)
                        // page is not advanced on failure, and jgData keeps whatever was already
                        // loaded.
                        closeLoding();
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
    }

    //获取省列表
    private void getAreaList() {
        // Fetches the province list in a single request with no form fields or paging.
        ViseHttp.POST("https://api.artschool.example/getAreaList")
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Appends rather than replaces, so each successful reply adds its rows
                            // to provinces.
                            provinces.addAll(Utils.jsonGetList(jsonArray));
                            // The check skips the notify if initData hasn't created the adapter
                            // yet.
                            if (goodSchoolTopAdapter != null) {
                                goodSchoolTopAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The loading indicator is closed whether or not the reply parsed.
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on result code 10001 and reads the picked province as a JSON string from the data
        // extra.
        if (resultCode == 10001) {
            try {
                final JSONObject dataJson = new JSONObject(data.getStringExtra("data"));
                // A missing provincialID throws here, before any state changes, so the current
                // province stays in place.
                goodSchoolTopAdapter.setSelect(dataJson.getString("provincialID"));
                // The strip is moved to provincialID minus one; for example, provincialID 3
                // selects position 2, the inverse of the tap mapping where position i gives provId
                // i + 1.
                schoolHorizontal.setSelection(dataJson.getInt("provincialID") - 1);
                final int position = data.getIntExtra("position", 0);
                page = 1;
                jgData.clear();
                jgtjAdapter.notifyDataSetChanged();
                // provId takes provincialID directly, so refresh and the stale-reply check follow
                // the picked province.
                provId = dataJson.getInt("provincialID");
                getWorkOrgByProv(provId);
                // A second selection is posted using the position extra (0 if absent), so it runs
                // after the current UI work finishes.
                schoolHorizontal.post(new Runnable() {
                    @Override
                    public void run() {
                        schoolHorizontal.setSelection(position);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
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
        // Nulls the bound views; callbacks that find mSwipeRefresh null return without touching
        // the view.
        unbinder.unbind();
    }
}
