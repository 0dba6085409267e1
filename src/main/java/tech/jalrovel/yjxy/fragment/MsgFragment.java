package tech.jalrovel.yjxy.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.FragAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.fragment.msg.ConcernFragment;
import tech.jalrovel.yjxy.fragment.msg.ConversationFragment;
import tech.jalrovel.yjxy.fragment.msg.InformFragment;

/**
 * Messages tab: a title indicator over a pager with the moments feed, the notifications and the conversations.
 * The pages live in the child fragment manager, so a result that a page asked for (ConcernFragment
 * posting a moment, result 1001) is delivered by the support library straight to that page.
 */
public class MsgFragment extends BaseFragment {

    /**
     * The order must match the fragment order in initFragment.
     */
    private static final String[] CHANNELS = new String[]{"动态", "通知", "消息"};
    @BindView(R.id.msg_top_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.msg_pager)
    ViewPager mViewPager;
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private List<Fragment> fragments;
    Unbinder unbinder;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_msg;
    }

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

    /**
     * MainActivity adds this tab hidden and shows it only to a logged-in user, so the pages, whose
     * requests need the login, are made when the tab is first shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && fragments == null && mViewPager != null) {
            initFragment();
        }
    }

    private void initFragment() {
        initMagicIndicator();
        fragments = new ArrayList<>();
        mViewPager.setOffscreenPageLimit(CHANNELS.length);
        fragments.add(new ConcernFragment());
        fragments.add(new InformFragment());
        fragments.add(new ConversationFragment());
        mViewPager.setAdapter(new FragAdapter(getChildFragmentManager(), fragments));
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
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
        ViewPagerHelper.bind(magicIndicator, mViewPager);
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
