/*
 * Tests the course screens against the server's seeded data: course ids 1 to 6 (999 is unknown),
 * each with its lessons, prices and titles, and seeded student and teacher phones. course() starts
 * a course page and waits until its title shows, page() reaches a fragment of a screen's pager,
 * and row() a list row once it is shown. Taps on views are followed by idling or by waiting for a
 * toast, a started intent or a dialog. server.hold() and release() keep answers pending so a page
 * can be removed while it loads; such a test passes when settling afterwards raises nothing.
 */
package tech.jalrovel.yjxy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tech.jalrovel.yjxy.activity.login.LoginActivity;
import tech.jalrovel.yjxy.activity.me.MyOrderRecordListActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseDetailActivit;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.activity.pay.AccountActivity;
import tech.jalrovel.yjxy.fragment.couresdetail.CouresDetailFragment;
import tech.jalrovel.yjxy.fragment.couresdetail.CouresListFragment;
import tech.jalrovel.yjxy.fragment.couresdetail.CouresOtherFragment;
import tech.jalrovel.yjxy.fragment.home.CourseFragment;
import tech.jalrovel.yjxy.fragment.home.CourseFragment2;
import tech.jalrovel.yjxy.fragment.home.CourseFragment3;
import tech.jalrovel.yjxy.fragment.home.CourseFragment4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 to J27: course detail, catalogue, checkout, joining a free course, my courses, the video player. */
public class CourseJobsTest extends ServerTestBase {

    @Test
    public void j22_courseDetailShowsDetailsCatalogueAndRelatedCourses() {
        // Course 3's title, price, teacher and its catalogue's first and third rows come from the
        // server's seed.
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
        // Read before the tap so it can be compared with the count on the page that the tap opens.
        String learned = text(related, R.id.jxhk_itme_looknun);
        related.performClick();
        // Opening a related course finishes this page rather than stacking a second one.
        assertTrue(course.isFinishing());
        // Issue 10 item 3: the related row counts its buyers, as the course's own page does.
        CourseInfoActivity next = course(started(CourseInfoActivity.class));
        assertEquals(learned, text(page(next, CouresDetailFragment.class).getView(), R.id.cpiresdetail_num));
    }

    @Test
    public void j22_consultAsksALoggedOutUserToLogInAndIntroAndConsultWaitForTheCourse() {
        // Logged out, both consult buttons, on the page and in the catalogue, lead to the login
        // screen.
        CourseInfoActivity loggedOut = course("1");
        consult(loggedOut);
        started(LoginActivity.class);
        consultInCatalogue(loggedOut);
        started(LoginActivity.class);

        login("13900000001");
        // Started directly, not through course(), because an unknown id never fills the title that
        // course() waits for.
        CourseInfoActivity missing = start(CourseInfoActivity.class, new Intent().putExtra("id", "999"));
        lastStarted(); // what the login opened
        clickAndIdle(missing, R.id.videoinfo_in);
        consult(missing);
        consultInCatalogue(missing);
        // Null means the intro and both consult taps started nothing while no course was loaded.
        assertNull(lastStarted());
    }

    /** Taps the course page's own consult button (the catalogue page has one too). */
    private static void consult(CourseInfoActivity course) {
        // Scoped to the bottom bar because the catalogue fragment has a view with the same id,
        // which a plain lookup could find first.
        course.findViewById(R.id.coures_detail_bottomlayout).findViewById(R.id.coures_detail_zx).performClick();
        idle();
    }

    private static void consultInCatalogue(CourseInfoActivity course) {
        page(course, CouresListFragment.class).getView().findViewById(R.id.coures_detail_zx).performClick();
        idle();
    }

    @Test
    public void j23_boughtLessonOpensThePlayerUnboughtAsksToBuyAndPicksSetTheBill() {
        login("13900000001");
        CourseInfoActivity bought = course("1");
        // Row 2 of course 1's catalogue is the lesson the server calls m102; this user has bought
        // course 1, so the tap opens the player.
        row(page(bought, CouresListFragment.class), R.id.coures_detail_fragment_rv, 2).performClick();
        Intent player = started(CourseDetailActivit.class);
        assertEquals("m102", player.getStringExtra("videoId"));

        CourseInfoActivity unbought = course("5");
        CouresListFragment catalogue = page(unbought, CouresListFragment.class);
        // Kept so the assertion after the tap can show that the locked lesson started nothing new.
        Intent before = shadowOf(unbought).peekNextStartedActivity();
        row(catalogue, R.id.coures_detail_fragment_rv, 1).performClick();
        assertEquals("请先购买该课程", lastToast());
        assertSame(before, shadowOf(unbought).peekNextStartedActivity());
        // Ticks only the lesson in row 2; the bill then lists its video, 501, and its price, 180.
        row(catalogue, R.id.coures_detail_fragment_rv, 2).findViewById(R.id.couresdetail_item_gou).performClick();
        catalogue.getView().findViewById(R.id.coures_detail_gm).performClick();
        Intent bill = lastStarted();
        assertEquals("501", bill.getStringExtra("videos"));
        assertEquals(180, bill.getIntExtra("money", 0));

        idle();
        // Ticking the section ticks all its lessons: the whole course.
        row(catalogue, R.id.coures_detail_fragment_rv, 0).findViewById(R.id.couresdetail_item_gou).performClick();
        catalogue.getView().findViewById(R.id.coures_detail_gm).performClick();
        bill = lastStarted();
        assertEquals("501,502", bill.getStringExtra("videos"));
        // Both lessons together cost 299, the same price the checkout shows for the whole of
        // course 5.
        assertEquals(299, bill.getIntExtra("money", 0));
    }

    @Test
    public void j24_checkoutOrdersTheCourseByWeChatAndAlipayAndTheOrdersStayUnpaid() {
        // A fresh account, so the order list holds only the two orders this test makes.
        register("abc123");
        AccountActivity account = start(AccountActivity.class, buy(course("5")));
        assertEquals("创作思维训练", text(account, R.id.account_title));
        assertEquals("¥299.00", text(account, R.id.account_payprice));
        // Both payment apps are installed so that neither method is refused as missing.
        install("com.tencent.mm", "com.eg.android.AlipayGphone");
        // The first tap pays with the method selected on opening; the latest dialog closing marks
        // the end of that order's request.
        click(account, R.id.account_zfb_pay);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Switches to the other method before the second tap.
        clickAndIdle(account, R.id.account_ll_zfb_gou);
        click(account, R.id.account_zfb_pay);
        // With PayTask's default answer the payment ends unfinished, so the checkout stays open.
        waitUntil(() -> "支付未完成！".equals(lastToast()));
        assertFalse(account.isFinishing());

        // The new account's two orders, one for each way of paying, both unpaid.
        MyOrderRecordListActivity orders = start(MyOrderRecordListActivity.class);
        // Both orders are in the list and neither is paid.
        assertEquals("未支付", text(row(orders.findViewById(R.id.rv_me_my_order_record), 0), R.id.tv_me_record_order_status));
        assertEquals("未支付", text(row(orders.findViewById(R.id.rv_me_my_order_record), 1), R.id.tv_me_record_order_status));
    }

    @Test
    public void j24_payingWithoutTheWalletAppInstalledSaysSo() {
        login("13900000002");
        AccountActivity account = start(AccountActivity.class, buy(course("6")));
        // No payment app is installed, so the default method is refused straight away, before any
        // request.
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
        clickAndIdle(account, R.id.account_ll_zfb_gou);
        String unpaid = PayTask.answer;
        // Status 9000 is what this test uses for a completed payment; the old answer is restored
        // in finally so later tests still get the default.
        PayTask.answer = "resultStatus={9000};memo={};result={}";
        try {
            click(account, R.id.account_zfb_pay);
            waitUntil(account::isFinishing);
        } finally {
            PayTask.answer = unpaid;
        }
        assertEquals("支付成功！", lastToast());
        // The checkout hands 1001 back to the page that started it.
        assertEquals(1001, shadowOf(account).getResultCode());
        // The course page reloads and shows its catalogue.
        shadowOf(course).receiveResult(checkout, 1001, null);
        // Item 1 of the pager is the catalogue.
        assertEquals(1, ((ViewPager) course.findViewById(R.id.videoinfo_viewpager)).getCurrentItem());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits for the reload to finish, so its answer does not arrive after the test.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j25_joiningAFreeCourseUnlocksItsLessonsOnce() {
        // A fresh account, so free course 4 is not joined yet and its lessons show as not bought.
        register("abc123");
        CourseInfoActivity free = course("4");
        assertEquals("未购买", text(row(page(free, CouresListFragment.class), R.id.coures_detail_fragment_rv, 1), R.id.couresdetail_item_suo));
        click(free, R.id.coures_detail_gm);
        waitUntil(() -> "加入学习成功".equals(lastToast()));

        // A new page loads the lessons' state again after the join.
        CourseInfoActivity joined = course("4");
        assertEquals("可观看", text(row(page(joined, CouresListFragment.class), R.id.coures_detail_fragment_rv, 1), R.id.couresdetail_item_ksk));
        click(joined, R.id.coures_detail_gm);
        // A second join is reported as already joined rather than adding the course again.
        waitUntil(() -> "已加入".equals(lastToast()));
    }

    @Test
    public void j26_studentsCourseTabListsBoughtCoursesThatOpen() {
        login("13900000001");
        MainActivity main = start(MainActivity.class);
        // ll_service is the bottom tab that shows my courses.
        click(main, R.id.ll_service);
        View first = row(page(main, CourseFragment.class), R.id.mycoures_rv, 0);
        assertEquals("素描几何体入门", text(first, R.id.mfhk_itme_title));
        first.performClick();
        // Checks that a CourseInfoActivity was started with id 1.
        assertOpened(CourseInfoActivity.class, "1");
    }

    @Test
    public void j26_teachersCourseTabHasBoughtAndPublishedPages() {
        login("13800000002");
        // The teacher joins course 2 so the bought page has a row; either toast is accepted
        // because the account may have joined in an earlier test.
        click(course("2"), R.id.coures_detail_gm);
        waitUntil(() -> "加入学习成功".equals(lastToast()) || "已加入".equals(lastToast()));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_service);
        assertEquals("人物速写", text(row(page(main, CourseFragment3.class), R.id.mycoures_rv, 0), R.id.mfhk_itme_title));
        View published = row(page(main, CourseFragment4.class), R.id.meinfo_rv, 0);
        assertEquals("风景色彩", text(published, R.id.mfhk_itme_title));
        published.performClick();
        // A teacher's own course shows no consult and buy bar.
        CourseInfoActivity own = course(started(CourseInfoActivity.class));
        // GONE hides the consult and buy bar for a course the teacher published.
        assertEquals(View.GONE, own.findViewById(R.id.coures_detail_bottomlayout).getVisibility());
    }

    /** Issue 21 finds 11, 40: a failed refresh of my courses empties the list safely; an answer after the tab is gone is dropped. */
    @Test
    public void j26_myCoursesSurviveAFailedRefreshAndLeavingWhileTheyLoad() {
        login("13900000001");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_service);
        CourseFragment tab = page(main, CourseFragment.class);
        failedRefreshEmptiesTheList(tab, "素描几何体入门");
        // The pull's answer is held while the tab is removed, so it arrives for a fragment that no
        // longer has a view.
        server.hold();
        pullToRefresh(tab.getView().findViewById(R.id.mycoures_sr));
        main.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        server.release();
        settle();
    }

    /** Issue 21 finds 12, 29, 41: the same on the teacher's bought and published pages. */
    @Test
    public void j26_teachersCoursePagesSurviveAFailedRefreshAndLeavingWhileTheyLoad() {
        login("13800000002");
        click(course("2"), R.id.coures_detail_gm);
        waitUntil(() -> "加入学习成功".equals(lastToast()) || "已加入".equals(lastToast()));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_service);
        failedRefreshEmptiesTheList(page(main, CourseFragment3.class), "人物速写");

        MainActivity again = start(MainActivity.class);
        // Held before the tab is opened, so the first loads of the tab's pages are still pending
        // when one is removed.
        server.hold();
        click(again, R.id.ll_service);
        // Called for its effect: it reaches the published page so that its load is under way too.
        page(again, CourseFragment4.class);
        // Removes the page that holds the tab's pages while their answers are still held.
        again.getSupportFragmentManager().beginTransaction().remove(page(again, CourseFragment2.class)).commitNow();
        server.release();
        settle();
    }

    /** A refresh fails on the network: the list's first row, which showed this title, is gone and taps on it do nothing. */
    private static void failedRefreshEmptiesTheList(Fragment page, String title) {
        // The row view is kept from before the refresh, so the tap afterwards hits a row whose
        // data is gone.
        View first = row(page, R.id.mycoures_rv, 0);
        assertEquals(title, text(first, R.id.mfhk_itme_title));
        refreshFails(page.getView().findViewById(R.id.mycoures_sr));
        first.performClick();
        assertFalse(texts(page.getView().findViewById(R.id.mycoures_rv)).contains(title));
    }

    @Test
    public void j27_playerPlaysPausesSeeksSwitchesLessonsSharesInBothLaunchForms() {
        login("13900000001");
        CourseInfoActivity course = course("1");
        CourseDetailActivit player = open(course, R.id.videoinfo_in, CourseDetailActivit.class);
        // Playback has reached 3 seconds of the 60-second lesson.
        waitUntil(() -> "00:03/01:00".equals(text(player, R.id.video_tiem)));
        click(player, R.id.video_play);
        // The large play button showing means playback is paused.
        assertEquals(View.VISIBLE, player.findViewById(R.id.videodetail_img_play).getVisibility());
        SeekBar seek = player.findViewById(R.id.video_seek);
        // Start, set, stop reproduces a drag on the bar; the progress is in milliseconds, so 30000
        // is 00:30.
        shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
        seek.setProgress(30000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle();
        click(player, R.id.videodetail_img_play);
        // Resumed from 00:30, playback goes on to 00:32.
        waitUntil(() -> "00:32/01:00".equals(text(player, R.id.video_tiem)));
        // The subject shared from the player is the course title when it was opened from the
        // course page's intro button.
        assertEquals("素描几何体入门", shareFromPlayer(player));
        player.onBackPressed();
        // Going back hands 1001 to the course page.
        assertEquals(1001, shadowOf(player).getResultCode());

        // Row 4 of course 1's catalogue is a lesson; opening it is the player's second launch
        // form.
        row(page(course, CouresListFragment.class), R.id.coures_detail_fragment_rv, 4).performClick();
        CourseDetailActivit lesson = followTo(CourseDetailActivit.class);
        // The play button disappearing means the lesson has started playing on its own.
        waitUntil(() -> lesson.findViewById(R.id.videodetail_img_play).getVisibility() == View.GONE);
        assertEquals("三大面五大调", shareFromPlayer(lesson));
        // Picking another lesson in the player's list stops playback (play button shown), then
        // starts the new one and changes the share subject to its title.
        row(lesson.findViewById(R.id.videodetail_list), 1).performClick();
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.videodetail_img_play).getVisibility());
        waitUntil(() -> lesson.findViewById(R.id.videodetail_img_play).getVisibility() == View.GONE);
        assertEquals("几何体结构", shareFromPlayer(lesson));
    }

    /** Opens a course page and waits for its detail. */
    private static CourseInfoActivity course(String id) {
        return course(new Intent().putExtra("id", id));
    }

    private static CourseInfoActivity course(Intent intent) {
        CourseInfoActivity course = start(CourseInfoActivity.class, intent);
        // A non-empty title means the course's detail has arrived.
        waitUntil(() -> text(course, R.id.videoinfo_title).length() > 0);
        return course;
    }

    /** Taps the course page's own buy button and gives the checkout it starts. */
    private static Intent buy(CourseInfoActivity course) {
        // Scoped to the bottom bar for the same reason as consult().
        course.findViewById(R.id.coures_detail_bottomlayout).findViewById(R.id.coures_detail_gm).performClick();
        return started(AccountActivity.class);
    }

    /** Shares from the player and gives the subject handed to the share chooser. */
    private static String shareFromPlayer(Activity player) {
        idle();
        click(player, R.id.video_share);
        // shared() gives the subject of the share chooser the tap opened.
        return shared();
    }

    /** The phone has these payment apps. */
    private static void install(String... packages) {
        for (String name : packages) {
            // Each package gets both a PackageInfo and an ApplicationInfo carrying its name before
            // it is registered with the shadow package manager.
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** The row at a position of a page's list, once the list shows it. */
    private static View row(Fragment page, int listId, int position) {
        return row(page.getView().findViewById(listId), position);
    }
}
