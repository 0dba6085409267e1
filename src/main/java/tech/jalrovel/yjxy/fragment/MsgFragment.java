/*
 * Gives BasePagerFragment the message tab's layout, its indicator and pager bound by ButterKnife,
 * and three titled pages. The base class builds the indicator and the pager adapter from these
 * once the tab is shown.
 */
package tech.jalrovel.yjxy.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.base.BasePagerFragment;
import tech.jalrovel.yjxy.fragment.msg.ConcernFragment;
import tech.jalrovel.yjxy.fragment.msg.ConversationFragment;
import tech.jalrovel.yjxy.fragment.msg.InformFragment;

/**
 * Messages tab: the moments feed, the notifications and the conversations.
 */
public class MsgFragment extends BasePagerFragment {

    @BindView(R.id.msg_top_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.msg_pager)
    ViewPager mViewPager;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected String[] titles() {
        // Titles and pages are paired by index, so reordering one needs the other reordered too:
        // 动态 goes with ConcernFragment, 通知 with InformFragment, 消息 with ConversationFragment.
        return new String[]{"动态", "通知", "消息"};
    }

    @Override
    protected List<Fragment> pages() {
        // New page instances are made on every call.
        return Arrays.<Fragment>asList(new ConcernFragment(), new InformFragment(), new ConversationFragment());
    }

    @Override
    protected MagicIndicator indicator() {
        return magicIndicator;
    }

    @Override
    protected ViewPager pager() {
        return mViewPager;
    }
}
