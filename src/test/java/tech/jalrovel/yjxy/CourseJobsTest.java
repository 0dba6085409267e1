package tech.jalrovel.yjxy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

import tech.jalrovel.yjxy.activity.login.RegisterActivity;
import tech.jalrovel.yjxy.activity.me.MyOrderRecordListActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseDetailActivit;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.activity.pay.AccountActivity;
import tech.jalrovel.yjxy.fragment.couresdetail.CouresDetailFragment;
import tech.jalrovel.yjxy.fragment.couresdetail.CouresListFragment;
import tech.jalrovel.yjxy.fragment.couresdetail.CouresOtherFragment;
import tech.jalrovel.yjxy.fragment.home.CourseFragment;
import tech.jalrovel.yjxy.fragment.home.CourseFragment3;
import tech.jalrovel.yjxy.fragment.home.CourseFragment4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 to J27: course detail, catalogue, checkout, joining a free course, my courses, the video player. */
public class CourseJobsTest extends ServerTestBase {

    /** ButterKnife takes no click until the looper has run after the last one: leave it able to. */
    @After
    public void idle() {
        waitUntil(() -> true);
    }

    @Test
    public void j22_courseDetailShowsDetailsCatalogueAndRelatedCourses() {
        CourseInfoActivity course = course("3");
        assertEquals("色彩静物", text(course, R.id.videoinfo_title));
        View detail = page(course, CouresDetailFragment.class).getView();
        assertEquals("¥199.00", text(detail, R.id.cpiresdetail_money));
        assertEquals("王芳", text(detail, R.id.cpiresdetail_username));
        CouresListFragment catalogue = page(course, CouresListFragment.class);
        assertEquals("色彩基础", text(row(catalogue, R.id.coures_detail_fragment_rv, 0), R.id.couresdetail_item_title));
        assertEquals("静物写生", text(row(catalogue, R.id.coures_detail_fragment_rv, 2), R.id.couresdetail_item_title));

        View related = row(page(course, CouresOtherFragment.class), R.id.couresdetail_other_rv, 0);
        assertEquals("风景色彩", text(related, R.id.jxhk_itme_title));
        String learned = text(related, R.id.jxhk_itme_looknun);
        related.performClick();
        assertTrue(course.isFinishing());
        // Issue 10 item 3: the related row counts its buyers, as the course's own page does.
        CourseInfoActivity next = course(shadowOf(course).getNextStartedActivity());
        assertEquals(learned, text(page(next, CouresDetailFragment.class).getView(), R.id.cpiresdetail_num));
    }

    @Test
    public void j23_boughtLessonOpensThePlayerUnboughtAsksToBuyAndPicksSetTheBill() {
        login("13900000001");
        CourseInfoActivity bought = course("1");
        row(page(bought, CouresListFragment.class), R.id.coures_detail_fragment_rv, 2).performClick();
        Intent player = shadowOf(bought).getNextStartedActivity();
        assertEquals(CourseDetailActivit.class.getName(), player.getComponent().getClassName());
        assertEquals("m102", player.getStringExtra("videoId"));

        CourseInfoActivity unbought = course("5");
        CouresListFragment catalogue = page(unbought, CouresListFragment.class);
        Intent before = shadowOf(unbought).peekNextStartedActivity();
        row(catalogue, R.id.coures_detail_fragment_rv, 1).performClick();
        assertEquals("请先购买该课程", lastToast());
        assertSame(before, shadowOf(unbought).peekNextStartedActivity());
        row(catalogue, R.id.coures_detail_fragment_rv, 2).findViewById(R.id.couresdetail_item_gou).performClick();
        catalogue.getView().findViewById(R.id.coures_detail_gm).performClick();
        Intent bill = shadowOf(unbought).getNextStartedActivity();
        assertEquals("501", bill.getStringExtra("videos"));
        assertEquals(180, bill.getIntExtra("money", 0));

        waitUntil(() -> true);
        // Ticking the section ticks all its lessons: the whole course.
        row(catalogue, R.id.coures_detail_fragment_rv, 0).findViewById(R.id.couresdetail_item_gou).performClick();
        catalogue.getView().findViewById(R.id.coures_detail_gm).performClick();
        bill = shadowOf(unbought).getNextStartedActivity();
        assertEquals("501,502", bill.getStringExtra("videos"));
        assertEquals(299, bill.getIntExtra("money", 0));
    }

    @Test
    public void j24_checkoutOrdersTheCourseByWeChatAndAlipayAndTheOrdersStayUnpaid() {
        register();
        AccountActivity account = start(AccountActivity.class, buy(course("5")));
        assertEquals("创作思维训练", text(account, R.id.account_title));
        assertEquals("¥299.00", text(account, R.id.account_payprice));
        install("com.tencent.mm", "com.eg.android.AlipayGphone");
        click(account, R.id.account_zfb_pay);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(account, R.id.account_ll_zfb_gou);
        waitUntil(() -> true);
        click(account, R.id.account_zfb_pay);
        waitUntil(() -> "支付未完成！".equals(lastToast()));
        assertFalse(account.isFinishing());

        // The new account's two orders, one for each way of paying, both unpaid.
        MyOrderRecordListActivity orders = start(MyOrderRecordListActivity.class);
        assertEquals("未支付", text(row(orders, R.id.rv_me_my_order_record, 0), R.id.tv_me_record_order_status));
        assertEquals("未支付", text(row(orders, R.id.rv_me_my_order_record, 1), R.id.tv_me_record_order_status));
    }

    @Test
    public void j24_payingWithoutTheWalletAppInstalledSaysSo() {
        login("13900000002");
        AccountActivity account = start(AccountActivity.class, buy(course("6")));
        click(account, R.id.account_zfb_pay);
        assertEquals("手机未安装微信", lastToast());
    }

    @Test
    public void j24_aPaidAlipayPaymentClosesCheckoutAndTheCoursePageShowsItsCatalogue() {
        login("13900000002");
        CourseInfoActivity course = course("6");
        Intent checkout = buy(course);
        AccountActivity account = start(AccountActivity.class, checkout);
        install("com.eg.android.AlipayGphone");
        click(account, R.id.account_ll_zfb_gou);
        waitUntil(() -> true);
        PayTask.paidForTests = true;
        try {
            click(account, R.id.account_zfb_pay);
            waitUntil(account::isFinishing);
        } finally {
            PayTask.paidForTests = false;
        }
        assertEquals("支付成功！", lastToast());
        assertEquals(1001, shadowOf(account).getResultCode());
        // The course page reloads and shows its catalogue.
        shadowOf(course).receiveResult(checkout, 1001, null);
        assertEquals(1, ((ViewPager) course.findViewById(R.id.videoinfo_viewpager)).getCurrentItem());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j25_joiningAFreeCourseUnlocksItsLessonsOnce() {
        register();
        CourseInfoActivity free = course("4");
        assertEquals("未购买", text(row(page(free, CouresListFragment.class), R.id.coures_detail_fragment_rv, 1), R.id.couresdetail_item_suo));
        click(free, R.id.coures_detail_gm);
        waitUntil(() -> "加入学习成功".equals(lastToast()));

        CourseInfoActivity joined = course("4");
        assertEquals("可观看", text(row(page(joined, CouresListFragment.class), R.id.coures_detail_fragment_rv, 1), R.id.couresdetail_item_ksk));
        click(joined, R.id.coures_detail_gm);
        waitUntil(() -> "已加入".equals(lastToast()));
    }

    @Test
    public void j26_studentsCourseTabListsBoughtCoursesThatOpen() {
        login("13900000001");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_service);
        View first = row(page(main, CourseFragment.class), R.id.mycoures_rv, 0);
        assertEquals("素描几何体入门", text(first, R.id.mfhk_itme_title));
        first.performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void j26_teachersCourseTabHasBoughtAndPublishedPages() {
        login("13800000002");
        click(course("2"), R.id.coures_detail_gm);
        waitUntil(() -> "加入学习成功".equals(lastToast()) || "已加入".equals(lastToast()));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_service);
        assertEquals("人物速写", text(row(page(main, CourseFragment3.class), R.id.mycoures_rv, 0), R.id.mfhk_itme_title));
        View published = row(page(main, CourseFragment4.class), R.id.meinfo_rv, 0);
        assertEquals("风景色彩", text(published, R.id.mfhk_itme_title));
        published.performClick();
        // A teacher's own course shows no consult and buy bar.
        CourseInfoActivity own = course(shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, own.findViewById(R.id.coures_detail_bottomlayout).getVisibility());
    }

    @Test
    public void j27_playerPlaysPausesSeeksSwitchesLessonsSharesInBothLaunchForms() {
        login("13900000001");
        CourseInfoActivity course = course("1");
        click(course, R.id.videoinfo_in);
        CourseDetailActivit player = start(CourseDetailActivit.class, shadowOf(course).getNextStartedActivity());
        waitUntil(() -> "00:03/01:00".equals(text(player, R.id.video_tiem)));
        click(player, R.id.video_play);
        assertEquals(View.VISIBLE, player.findViewById(R.id.videodetail_img_play).getVisibility());
        SeekBar seek = player.findViewById(R.id.video_seek);
        shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
        seek.setProgress(30000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        waitUntil(() -> true);
        click(player, R.id.videodetail_img_play);
        waitUntil(() -> "00:32/01:00".equals(text(player, R.id.video_tiem)));
        assertEquals("素描几何体入门", shared(player));
        player.onBackPressed();
        assertEquals(1001, shadowOf(player).getResultCode());

        row(page(course, CouresListFragment.class), R.id.coures_detail_fragment_rv, 4).performClick();
        CourseDetailActivit lesson = start(CourseDetailActivit.class, shadowOf(course).getNextStartedActivity());
        waitUntil(() -> lesson.findViewById(R.id.videodetail_img_play).getVisibility() == View.GONE);
        assertEquals("三大面五大调", shared(lesson));
        row(lesson, R.id.videodetail_list, 1).performClick();
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.videodetail_img_play).getVisibility());
        waitUntil(() -> lesson.findViewById(R.id.videodetail_img_play).getVisibility() == View.GONE);
        assertEquals("几何体结构", shared(lesson));
    }

    /** Opens a course page and waits for its detail. */
    private static CourseInfoActivity course(String id) {
        return course(new Intent().putExtra("id", id));
    }

    private static CourseInfoActivity course(Intent intent) {
        CourseInfoActivity course = start(CourseInfoActivity.class, intent);
        waitUntil(() -> text(course, R.id.videoinfo_title).length() > 0);
        return course;
    }

    /** Taps the course page's own buy button and gives the checkout it starts. */
    private static Intent buy(CourseInfoActivity course) {
        course.findViewById(R.id.coures_detail_bottomlayout).findViewById(R.id.coures_detail_gm).performClick();
        Intent checkout = shadowOf(course).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), checkout.getComponent().getClassName());
        return checkout;
    }

    /** Shares from the player and gives the subject handed to the share chooser. */
    private static String shared(Activity player) {
        waitUntil(() -> true);
        click(player, R.id.video_share);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT);
    }

    /** Registers a new student through the register screen; it is left logged in. */
    private static void register() {
        String phone = String.format("135%08d", new Random().nextInt(100000000));
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_ed_phone, phone);
        click(register, R.id.register_getcode);
        waitUntil(() -> server.lastSmsCode(phone) != null);
        type(register, R.id.register_ed_code, server.lastSmsCode(phone));
        type(register, R.id.register_ed_pwd, "abc123");
        click(register, R.id.register_next);
        waitUntil(register::isFinishing);
    }

    /** The phone has these payment apps. */
    private static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** A page of a screen (a fragment, maybe within another), once it is made. */
    private static <F extends Fragment> F page(FragmentActivity activity, Class<F> type) {
        waitUntil(() -> find(activity.getSupportFragmentManager(), type) != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            F found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row at a position of a list, once the list shows it. */
    private static View row(Fragment page, int listId, int position) {
        return row(page.getView(), listId, position);
    }

    private static View row(Activity activity, int listId, int position) {
        return row(activity.getWindow().getDecorView(), listId, position);
    }

    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
