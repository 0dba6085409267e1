package tech.jalrovel.yjxy.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.FragAdapter;

/**
 * A main tab made of a title indicator over a pager of pages, as HomeFragment draws its own. The
 * subclass binds the two views (its committed binding) and names the titles and the pages, in the
 * same order. MainActivity adds such a tab hidden and shows it only to a logged-in user, so the
 * pages, whose requests need the login, are made when the tab is first shown.
 */
public abstract class BasePagerFragment extends BaseFragment {
    private List<Fragment> fragments;
    Unbinder unbinder;

    protected abstract String[] titles();

    protected abstract List<Fragment> pages();

    protected abstract MagicIndicator indicator();

    protected abstract ViewPager pager();

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        super.initView();
        if (!isHidden()) {
            initFragment();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && fragments == null && pager() != null) {
            initFragment();
        }
    }

    private void initFragment() {
        initMagicIndicator();
        fragments = pages();
        pager().setOffscreenPageLimit(fragments.size());
        // The pages live in the child fragment manager, so a result that a page asked for
        // (ConcernFragment posting a moment, result 1001) is delivered straight to that page.
        pager().setAdapter(new FragAdapter(getChildFragmentManager(), fragments));
    }

    private void initMagicIndicator() {
        final String[] titles = titles();
        indicator().setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.home_textcolor3));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.blue));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager().setCurrentItem(index);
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
        indicator().setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator(), pager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
