/*
 * Gives BasePagerFragment the fragment_course2 layout, the indicator and pager bound from it, and
 * two titled pages. The base class lays out the indicator and the pager when the tab first shows.
 */
package tech.jalrovel.yjxy.fragment.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.base.BasePagerFragment;

/**
 * The course tab for teachers: the courses the teacher bought (CourseFragment3) and the courses
 * the teacher published (CourseFragment4).
 */
public class CourseFragment2 extends BasePagerFragment {

    @BindView(R.id.main_top_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.mycourse_pager)
    ViewPager mViewPager;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_course2;
    }

    @Override
    protected String[] titles() {
        // Index 0 titles CourseFragment3 and index 1 titles CourseFragment4; the titles and the
        // pages must keep the same length and order.
        return new String[]{"我的课程", "我的发布"};
    }

    @Override
    protected List<Fragment> pages() {
        return Arrays.<Fragment>asList(new CourseFragment3(), new CourseFragment4());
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
