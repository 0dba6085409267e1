/*
 * Builds the home screen: a five-page ViewPager driven by a top tab indicator, plus a search
 * entry. initView sets up the indicator, then attaches the pages, then requests the banner list. A
 * successful banner reply holds five arrays, type0 to type4, which are handed in that order to the
 * five pages. Tab titles, page order and banner arrays all line up by index, so the three must
 * change together.
 */
package tech.jalrovel.yjxy.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.search.SearchActivity;
import tech.jalrovel.yjxy.adapter.FragAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.bean.Banner;
import tech.jalrovel.yjxy.fragment.home.PriorityFragment;
import tech.jalrovel.yjxy.utils.Utils;

public class HomeFragment extends BaseFragment {

    /**
     * Titles by index: entry i labels the fragment added i-th in initFragment.
     */
    private static final String[] CHANNELS = new String[] { "推荐", "课程", "名师", "机构", "画作"};
    @BindView(R.id.main_top_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.home_pager)
    ViewPager mViewPager;

    @BindView(R.id.search)
    LinearLayout search;
    /**
     * A fixed-size view over CHANNELS; it cannot be added to or removed from.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private List<Fragment> fragments;
    /**
     * The pages are created once per HomeFragment instance. The same objects are reused whenever
     * the view is rebuilt, and they are the ones that receive banners.
     */
    private PriorityFragment priorityFragment=new PriorityFragment();
    private GoodCourse goodCourse= new GoodCourse();
    private GoodTeacher goodTeacher=new GoodTeacher();
    private SchoolFragment schoolFragment= new SchoolFragment();
    private PhotoFragment photoFragment=new PhotoFragment();

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        super.initView();
        initMagicIndicator4();
        initFragment();
        // The banner request comes last, because its reply is passed on to the pages the adapter
        // has just attached.
        getBannerList();
    }
    private void getBannerList() {
        // The request carries no form fields; all five banner groups come back in one reply.
        ViseHttp.POST("https://api.artschool.example/home/getBannerList")
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        if (mViewPager == null) return; // the view is gone (unbound in onDestroyView)
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            // Any other success value is ignored apart from closing the loading
                            // indicator below.
                            if(jsonObject.getInt("success")==1)
                            {
                                JSONObject data= jsonObject.getJSONObject("data");
                                // All five arrays are parsed before any page is updated, so if a
                                // typeN key is missing, the JSONException leaves every page
                                // without new banners rather than only some.
                                List<Banner> type0=Utils.jsonToArrayList(data.getJSONArray("type0").toString(),Banner.class);
                                List<Banner> type1=Utils.jsonToArrayList(data.getJSONArray("type1").toString(),Banner.class);
                                List<Banner> type2=Utils.jsonToArrayList(data.getJSONArray("type2").toString(),Banner.class);
                                List<Banner> type3=Utils.jsonToArrayList(data.getJSONArray("type3").toString(),Banner.class);
                                List<Banner> type4=Utils.jsonToArrayList(data.getJSONArray("type4").toString(),Banner.class);
                                // typeN goes to page N: 0 to recommended, 1 to courses, 2 to
                                // teachers, 3 to schools and 4 to paintings, following the
                                // fragments order.
                                priorityFragment.addbaner(type0);
                                goodCourse.addbaner(type1);
                                goodTeacher.addbaner(type2);
                                schoolFragment.addbaner(type3);
                                photoFragment.addbaner(type4);
                                // SchoolFragment is given the pager after its banners are set.
                                schoolFragment.setViewPager(mViewPager);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a success, a non-1 code or a parse error; onFail does the
                        // same for network failures.
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();
    }
    private void initFragment() {
        fragments = new ArrayList<>();
        // A limit of 5 with five pages keeps every page alive once it has been created, so
        // switching tabs does not destroy a page's view or its loaded list.
        mViewPager.setOffscreenPageLimit(5);
        fragments.add(priorityFragment);
        fragments.add(goodCourse);
        fragments.add(goodTeacher);
        fragments.add(schoolFragment);
        fragments.add(photoFragment);
        // The pages live in the child fragment manager, so they come back in the new pager when this
        // fragment's view is made anew.
        FragAdapter fragmentPagerAdapter = new FragAdapter(getChildFragmentManager(), fragments);
       mViewPager.setAdapter(fragmentPagerAdapter);
        // Lets PriorityFragment switch the pager; position uses the same index order as fragments
        // and CHANNELS.
        priorityFragment.setTabClick(new PriorityFragment.tabClick() {
            @Override
            public void callBack(int position) {
                mViewPager.setCurrentItem(position);
            }
        });

    }

    private void initMagicIndicator4() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the five titles across the full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check lets the navigator report zero titles if the list is unset.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.home_textcolor3));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.blue));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap moves the pager. The reverse direction, from swipe to
                        // indicator, is handled by ViewPagerHelper.bind below.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.blue));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection and line position in step with the pager's scroll.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
    /**
     * Set in onCreateView. Unbinding in onDestroyView nulls mViewPager, which the banner callback
     * tests before using the pages.
     */
    Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // super.onCreateView supplies the inflated view in which ButterKnife looks up the ids.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick(R.id.search)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }
}
