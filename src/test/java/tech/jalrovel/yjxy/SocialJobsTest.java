/*
 * Robolectric tests that drive the app's social screens against the test server of ServerTestBase.
 * They cover teacher profiles and their four tabs, institution detail and sign-up, the painting
 * album and its full-screen viewer, the moments feed and detail, reply notices and the user's own
 * moments. Each test opens an activity, waits for server data to reach a view, then acts through
 * clicks, typed text or pulls, and checks labels, toasts, shared text and started intents. Several
 * tests hold the server so a refresh is still pending while the screen is used, then release it.
 * The private helpers at the end find a page's list, count data rows without the load-more footer
 * and parse numeric labels.
 */
package tech.jalrovel.yjxy;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tech.jalrovel.yjxy.activity.img.ImgViewActivity;
import tech.jalrovel.yjxy.activity.me.MyMomentsListActivity;
import tech.jalrovel.yjxy.activity.me.UserInfoActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.PhotoActivity;
import tech.jalrovel.yjxy.activity.msg.MsgDetailActivity;
import tech.jalrovel.yjxy.activity.school.ApplySchoolActivity;
import tech.jalrovel.yjxy.activity.school.SchoolDetailActivity;
import tech.jalrovel.yjxy.fragment.msg.ConcernFragment;
import tech.jalrovel.yjxy.fragment.msg.InformFragment;
import tech.jalrovel.yjxy.fragment.user.MeInfoFragment;
import tech.jalrovel.yjxy.fragment.user.UserImgFragment;
import tech.jalrovel.yjxy.fragment.user.UserMsgFragment;
import tech.jalrovel.yjxy.fragment.user.UserSchoolFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29 to J34, J36 to J38: teachers, institutions, paintings and moments. */
public class SocialJobsTest extends ServerTestBase {

    @Test
    public void j29_teacherProfileShowsCoursesWorksMomentsAndInstitutionAndShares() {
        // The profile takes the user id as the string extra "id". The name label is waited on
        // because the profile data comes from the server after start returns.
        UserInfoActivity profile = start(UserInfoActivity.class, new Intent().putExtra("id", "1"));
        waitUntil(() -> text(profile, R.id.userinfo_name).equals("李明"));
        assertEquals("北京青禾美术画室", text(profile, R.id.userinfo_info));
        // Every tab is a fragment page whose list has the id meinfo_rv, so the one list helper
        // reaches all four tabs by fragment class.
        RecyclerView courses = list(profile, MeInfoFragment.class), works = list(profile, UserImgFragment.class);
        RecyclerView moments = list(profile, UserMsgFragment.class), org = list(profile, UserSchoolFragment.class);
        assertEquals(2, rows(courses));
        assertEquals("人物速写", text(row(courses, 0), R.id.mfhk_itme_title));
        assertEquals("石膏像素描(2张)", text(row(works, 1), R.id.mshz_itme_title));
        assertTrue(rows(moments) > 0);
        // rows() leaves the load-more footer out, so index rows - 1 is the last moment and not the
        // footer.
        assertEquals("李明", text(row(moments, rows(moments) - 1), R.id.item_msg_msg_name));
        assertEquals("北京青禾美术画室", text(row(org, 0), R.id.item_caretecher_name));

        // A course row should open the course screen for id "2", and the institution row the
        // school detail for id "1".
        row(courses, 0).performClick();
        assertOpened(CourseInfoActivity.class, "2");
        row(org, 0).performClick();
        assertOpened(SchoolDetailActivity.class, "1");
        // On this screen the menu item action_search shares the teacher; shared() gives the text
        // that was shared.
        shadowOf(profile).clickMenuItem(R.id.action_search);
        assertEquals("艺家学院名师:李明", shared());
    }

    @Test
    public void j29_furtherPagesOfTheMomentsTabAreThatTeachersMoments() throws Exception {
        // Sixteen moments are published for one teacher, more than the first page of 15 that the
        // wait below expects.
        String teacher = device("13800000003");
        for (int i = 1; i <= 16; i++) {
            post("/moments/publish", teacher, "content", "设计课堂记录" + i, "imgs", "[]");
        }
        UserInfoActivity profile = start(UserInfoActivity.class, new Intent().putExtra("id", "3"));
        RecyclerView moments = list(profile, UserMsgFragment.class);
        waitUntil(() -> rows(moments) == 15);
        // Binding row 14, the last row of the first page, reaches the list end and asks for the
        // next page; at least 17 rows means more rows came in.
        row(moments, 14); // the end of the list asks for the next page
        waitUntil(() -> rows(moments) >= 17);
        // Every row, including those of the later page, must carry the same poster name, so the
        // next page is that teacher's moments only.
        for (int i = 0; i < rows(moments); i++) {
            assertEquals("陈刚", text(row(moments, i), R.id.item_msg_msg_name));
        }
    }

    @Test
    public void j30_followATeacherInTheFeedThenUnfollowAndFollowOnTheProfile() {
        login("13900000002");
        MainActivity main = start(MainActivity.class);
        RecyclerView feed = msgPage(main, ConcernFragment.class);
        int at = 0;
        // Scans for the first feed row whose follow button is visible, that is, a poster not yet
        // followed. The loop has no bound, so the seed data must hold such a row.
        while (row(feed, at).findViewById(R.id.item_msg_msg_guanzhu).getVisibility() != View.VISIBLE) {
            at++;
        }
        final int teacherRow = at;
        String name = text(row(feed, at), R.id.item_msg_msg_name);
        row(feed, at).findViewById(R.id.item_msg_msg_guanzhu).performClick();
        // teacherRow is a final copy because the lambda can't capture the loop variable at. The
        // wait needs the same row to still exist with its follow button hidden.
        waitUntil(() -> rows(feed) > teacherRow && row(feed, teacherRow).findViewById(R.id.item_msg_msg_guanzhu).getVisibility() != View.VISIBLE);

        // The avatar opens that poster's profile, and followTo picks up the started
        // UserInfoActivity.
        row(feed, at).findViewById(R.id.item_msg_msg_icon).performClick();
        UserInfoActivity profile = followTo(UserInfoActivity.class);
        waitUntil(() -> text(profile, R.id.userinfo_name).equals(name));
        assertEquals("已关注", text(profile, R.id.userinfo_bt_guanzhu));
        // Three taps unfollow, follow and unfollow. Each toast is waited for before the label is
        // read, since the label follows the server's answer. The last tap leaves the teacher
        // unfollowed, as before the feed follow above.
        click(profile, R.id.userinfo_bt_guanzhu);
        waitUntil(() -> "已取消关注".equals(lastToast()));
        assertEquals("+ 关注", text(profile, R.id.userinfo_bt_guanzhu));
        click(profile, R.id.userinfo_bt_guanzhu);
        waitUntil(() -> "关注成功".equals(lastToast()));
        assertEquals("已关注", text(profile, R.id.userinfo_bt_guanzhu));
        click(profile, R.id.userinfo_bt_guanzhu); // as it was
        waitUntil(() -> "已取消关注".equals(lastToast()));
    }

    @Test
    public void j31_institutionDetailFollowsSharesAndCallsToSignUp() {
        login("13900000002");
        SchoolDetailActivity school = openSchool();
        assertEquals("封闭式", text(school, R.id.shcdetail_item1));
        assertEquals("四人间", text(school, R.id.shcdetail_item3));
        assertEquals("联系人: 01088886666", text(school, R.id.shcdetail_phone));
        // The institution's horizontal list shcdetail_hsrv holds two entries in the seed data.
        assertEquals(2, rows(school.findViewById(R.id.shcdetail_hsrv)));
        // The follow state is read first, so the test works whichever state earlier tests left.
        // followed picks the expected toast, the label and the sign of the fan change. Example:
        // not followed with 5 fans gives the follow toast, the followed label and 6 fans.
        boolean followed = text(school, R.id.shcdetail_guanzhu).equals("已关注");
        click(school, R.id.shcdetail_guanzhu);
        waitUntil(() -> (followed ? "已取消关注" : "关注成功").equals(lastToast()));
        // A second screen is opened so that its label and count come from a fresh server load.
        // fans(school) still reads the first screen, loaded before the click.
        SchoolDetailActivity again = openSchool();
        assertEquals(followed ? "+ 关注" : "已关注", text(again, R.id.shcdetail_guanzhu));
        assertEquals(fans(school) + (followed ? -1 : 1), fans(again));
        click(again, R.id.shcdetail_guanzhu); // as it was
        waitUntil(() -> (followed ? "关注成功" : "已取消关注").equals(lastToast()));

        click(again, R.id.shcdetail_share);
        assertEquals("北京青禾美术画室", shared());
        idle();
        // CALL_PHONE is granted, so tapping the dialog's positive button should start the
        // ACTION_CALL intent asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(again, R.id.shcdetail_bm);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("报名电话:01088886666", text(dialog.getContentView()));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent call = lastStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01088886666", call.getDataString());
    }

    @Test
    public void j32_paintingAlbumOpensTheFullScreenViewerAtTheTappedImage() {
        ImgViewActivity album = start(ImgViewActivity.class, new Intent().putExtra("id", "1"));
        RecyclerView grid = album.findViewById(R.id.imglist_rv);
        waitUntil(() -> rows(grid) == 2);
        // Tapping the second image (index 1) must open the viewer on page 1. The counter shows
        // position + 1 over the count, so "2/2".
        row(grid, 1).performClick();
        PhotoActivity photo = followTo(PhotoActivity.class);
        ViewPager pager = photo.findViewById(R.id.photo_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(photo, R.id.photo_num));
        assertEquals("石膏像素描", text(photo, R.id.photo_title));
        // Moving the pager to page 0 updates the counter to "1/2" without any click.
        pager.setCurrentItem(0);
        assertEquals("1/2", text(photo, R.id.photo_num));
        // A tap on the page that is shown closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void j33_signUpFromTheInstitutionsConsultEntry() {
        SchoolDetailActivity school = openSchool();
        ApplySchoolActivity apply = open(school, R.id.shcdetail_zx, ApplySchoolActivity.class);
        type(apply, R.id.edit_school_name, "张小北");
        type(apply, R.id.edit_school_nunber, "13712345678");
        click(apply, R.id.edit_school_push);
        waitUntil(apply::isFinishing);
        assertEquals("报名成功", lastToast());
        // The sign-up screen finishes with result code 1001 for the screen that opened it.
        assertEquals(1001, shadowOf(apply).getResultCode());
    }

    @Test
    public void j33_signUpAsksForTheNameAndAValidPhone() {
        ApplySchoolActivity apply = start(ApplySchoolActivity.class);
        // The first submit has no name and the second a ten-digit phone. Each is refused with its
        // own toast, and the screen stays open.
        type(apply, R.id.edit_school_nunber, "13712345678");
        click(apply, R.id.edit_school_push);
        waitUntil(() -> "请输入你的真实姓名".equals(lastToast()));
        type(apply, R.id.edit_school_name, "张小北");
        type(apply, R.id.edit_school_nunber, "1371234567");
        click(apply, R.id.edit_school_push);
        waitUntil(() -> "请输入正确联系电话".equals(lastToast()));
        assertFalse(apply.isFinishing());
    }

    @Test
    public void j34_feedLikesSharesAndOpensAMoment() {
        login("13900000002");
        MainActivity main = start(MainActivity.class);
        RecyclerView feed = msgPage(main, ConcernFragment.class);
        // The first row's like and share counts are read from their labels before any tap.
        int likes = number(row(feed, 0), R.id.item_msg_msg_good), shares = number(row(feed, 0), R.id.item_msg_msg_shar);
        row(feed, 0).findViewById(R.id.item_msg_img_good).performClick();
        int liked = number(row(feed, 0), R.id.item_msg_msg_good);
        // The like count moves by one right away, before any answer. abs lets the test pass
        // whether the tap liked or unliked, which depends on what the data held before.
        assertEquals(1, Math.abs(liked - likes));
        // The like request shows a dialog while it is in flight. Waiting for the dialog to close
        // means the answer has come, so it doesn't overlap the share below.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the like is answered

        row(feed, 0).findViewById(R.id.item_msg_img_share).performClick();
        assertEquals("动态详情", shared());
        // rows(feed) > 0 is checked first, so row(feed, 0) is read only while the list has a row.
        // The share count rises by one once the share is reported.
        waitUntil(() -> rows(feed) > 0 && number(row(feed, 0), R.id.item_msg_msg_shar) == shares + 1);
        // The like made above must survive the update that follows the share.
        assertEquals(liked, number(row(feed, 0), R.id.item_msg_msg_good));

        String name = text(row(feed, 0), R.id.item_msg_msg_name);
        row(feed, 0).performClick();
        MsgDetailActivity detail = followTo(MsgDetailActivity.class);
        waitUntil(() -> text(detail, R.id.item_msg_msg_name).equals(name));
    }

    /** A refresh that fails stops its spinner and leaves no old rows; an answer after the feed's view is gone is dropped. */
    @Test
    public void j34_aFailedRefreshStopsAndALateAnswerIsDropped() {
        login("13900000002");
        MainActivity main = start(MainActivity.class);
        RecyclerView feed = msgPage(main, ConcernFragment.class);
        // The SwipeRefreshLayout is the list's parent. After the refresh fails, the list holds no
        // row views.
        refreshFails((SwipeRefreshLayout) feed.getParent());
        assertEquals(0, feed.getChildCount());
        // The same feed page is then refreshed and removed before the answer comes.
        refreshAfterTheViewIsGone(page(main, ConcernFragment.class));
    }

    @Test
    public void j36_momentDetailCommentsRepliesLikesAndShares() {
        login("13900000002");
        MsgDetailActivity detail = start(MsgDetailActivity.class, new Intent().putExtra("id", "1"));
        waitUntil(() -> text(detail, R.id.item_msg_msg_name).equals("李明"));
        RecyclerView comments = detail.findViewById(R.id.msg_detail_rv);
        // said is the moment's comment count. It is read from the decor view because that label is
        // part of the screen and not of a comment row.
        int count = rows(comments), said = number(detail.getWindow().getDecorView(), R.id.item_msg_msg_msg);
        // An empty submit only toasts. idle() lets the toast finish before the text is typed.
        click(detail, R.id.msg_detail_push);
        assertEquals("请输入内容", lastToast());
        idle();
        type(detail, R.id.msg_detail_edit, "线条很干净");
        click(detail, R.id.msg_detail_push);
        waitUntil(() -> rows(comments) == count + 1);
        assertEquals("评论成功", lastToast());
        // The new comment is appended at index count, under the logged-in student's display name.
        assertEquals("学生13900000002", text(row(comments, count), R.id.item_msg_msg_name));
        assertEquals(said + 1, number(detail.getWindow().getDecorView(), R.id.item_msg_msg_msg));

        // lines counts the replies nested in the first comment. Tapping that comment makes the
        // next push a reply to its author, not a new comment.
        int lines = rows(row(comments, 0).findViewById(R.id.item_msg_detail_rv));
        row(comments, 0).performClick(); // a reply to the first comment, 小雨's
        type(detail, R.id.msg_detail_edit, "同感");
        click(detail, R.id.msg_detail_push);
        waitUntil(() -> rows(row(comments, 0).findViewById(R.id.item_msg_detail_rv)) == lines + 1);
        // The nested list is looked up again after the update, since the row's views may have been
        // bound afresh.
        RecyclerView after = row(comments, 0).findViewById(R.id.item_msg_detail_rv);
        // A reply line reads as sender, the reply word, receiver, a colon, then the content.
        assertEquals("学生13900000002回复小雨:同感", text(row(after, lines), R.id.item_msg_msg5_tv));

        // Two like taps change the count, then bring it back, leaving the moment's likes as they
        // were.
        int likes = number(detail.getWindow().getDecorView(), R.id.item_msg_msg_good);
        click(detail, R.id.item_msg_imgdetail_good);
        waitUntil(() -> number(detail.getWindow().getDecorView(), R.id.item_msg_msg_good) != likes);
        click(detail, R.id.item_msg_imgdetail_good);
        waitUntil(() -> number(detail.getWindow().getDecorView(), R.id.item_msg_msg_good) == likes);

        int shares = number(detail.getWindow().getDecorView(), R.id.item_msg_msg_shar);
        click(detail, R.id.item_msg_img_share);
        assertEquals("动态详情", shared());
        waitUntil(() -> number(detail.getWindow().getDecorView(), R.id.item_msg_msg_shar) == shares + 1);
    }

    @Test
    public void j36_theCommentAndShareIconsDoNothingWhileNoMomentIsLoaded() {
        // Offline, the detail request fails, so no moment is loaded. online() then lets any
        // further request through.
        offline();
        MsgDetailActivity detail = start(MsgDetailActivity.class, new Intent().putExtra("id", "1"));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the detail request has failed
        online();
        clickAndIdle(detail, R.id.item_msg_img_msg);
        click(detail, R.id.item_msg_img_share);
        // With no moment loaded, the comment icon must not show the edit bar, and the share icon
        // must start nothing.
        assertEquals(View.GONE, detail.findViewById(R.id.msg_detail_editlayout).getVisibility());
        assertNull(lastStarted());
    }

    @Test
    public void j37_aReplyToMyMomentIsNotifiedAndOpensTheMoment() throws Exception {
        // The teacher's device posts a reply on moment 2 addressed to receiver 4. Then the
        // moment's owner logs in and should see it first in the notices.
        post("/moments/comment", device("13800000002"), "targetId", "2", "momentsID", "2", "receiverID", "4", "receiverName", "小雨", "content", "多画线条练习");
        login("13900000001");
        MainActivity main = start(MainActivity.class);
        RecyclerView notices = msgPage(main, InformFragment.class);
        assertEquals("多画线条练习", text(row(notices, 0), R.id.item_msg_msg_content));
        // The notice row shows the reply content, the replier's name with a suffix, and the text
        // of the moment replied to.
        assertEquals("王芳回复了你:", text(row(notices, 0), R.id.item_msg_msg_name));
        assertEquals("第一次画速写，请老师指点。", text(row(notices, 0), R.id.item_msg_infor_tv));
        row(notices, 0).performClick();
        assertOpened(MsgDetailActivity.class, "2");
    }

    /** More than a page of notices loads on; a tap while a refresh is asked opens nothing; a failed or late refresh ends well. */
    @Test
    public void j37_noticesPageOnAndARefreshEndsWell() throws Exception {
        String teacher = device("13800000002");
        // Sixteen replies make more notices than fit on a first page.
        for (int i = 1; i <= 16; i++) {
            post("/moments/comment", teacher, "targetId", "2", "momentsID", "2", "receiverID", "4", "receiverName", "小雨", "content", "线条" + i);
        }
        login("13900000001");
        MainActivity main = start(MainActivity.class);
        RecyclerView notices = msgPage(main, InformFragment.class);
        row(notices, 15); // the end of the list asks for the next page
        InformFragment page = page(main, InformFragment.class);
        // The server is held, so the pull-to-refresh stays pending. A row tapped meanwhile belongs
        // to data the refresh has cleared, and must open nothing.
        server.hold();
        pullToRefresh((SwipeRefreshLayout) notices.getParent());
        notices.getChildAt(0).performClick(); // its row is gone from the list
        server.release();
        // After the release, a failing refresh and a refresh whose answer comes after the page is
        // removed must both end without trouble.
        refreshFails((SwipeRefreshLayout) notices.getParent());
        refreshAfterTheViewIsGone(page);
    }

    @Test
    public void j38_myMomentsListsMineLikesAndOpens() {
        login("13900000001");
        MyMomentsListActivity mine = open(openMeTab(), R.id.me_dt, MyMomentsListActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_me_my_mements);
        waitUntil(() -> rows(list) > 0);
        // Every row of the user's own list must carry the user's own name.
        for (int i = 0; i < rows(list); i++) {
            assertEquals("小雨", text(row(list, i), R.id.item_msg_msg_name));
        }
        int likes = number(row(list, 0), R.id.item_msg_msg_good);
        // The like count rises at once. The second tap is sent again, the server refuses it, and
        // after the failure toast the count still shows likes + 1.
        row(list, 0).findViewById(R.id.item_msg_img_good).performClick();
        assertEquals(likes + 1, number(row(list, 0), R.id.item_msg_msg_good));
        row(list, 0).findViewById(R.id.item_msg_img_good).performClick(); // liked twice: the server refuses one
        waitUntil(() -> "点赞失败".equals(lastToast()));
        assertEquals(likes + 1, number(row(list, 0), R.id.item_msg_msg_good));

        row(list, 0).performClick();
        // started() gives the intent of the detail screen, which must carry a non-empty moment id.
        assertFalse(started(MsgDetailActivity.class).getStringExtra("id").isEmpty());
    }

    @Test
    public void j38_aRowThatHeldAMomentWithoutTextShowsTheTextOfTheNext() throws Exception {
        // A freshly registered user owns only the two moments published below.
        register("abc123");
        String img = server.url() + "/img/p1.png";
        // First a moment with no text and one image, then a text-only one. The list shows the
        // newest first, so the image moment is row 1.
        post("/moments/publish", MyApplication.token, "content", "", "imgs", "[{\"image\":\"" + img + "\",\"image_thumbnail\":\"" + img + "\"}]");
        post("/moments/publish", MyApplication.token, "content", "只有文字", "imgs", "");
        RecyclerView list = open(openMeTab(), R.id.me_dt, MyMomentsListActivity.class).findViewById(R.id.rv_me_my_mements);
        waitUntil(() -> rows(list) == 2);
        View older = row(list, 1); // newest first
        idle();
        // A moment with empty text hides its text view.
        assertEquals(View.INVISIBLE, older.findViewById(R.id.item_msg_msg_content).getVisibility());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(older), 0); // its view, recycled for the newer one
        idle();
        assertEquals(View.VISIBLE, older.findViewById(R.id.item_msg_msg_content).getVisibility());
        assertEquals("只有文字", text(older, R.id.item_msg_msg_content));
    }

    @Test
    public void j38_aRowTappedWhileARefreshLoadsOpensNothingAndAFailedRefreshStopsTheSpinner() {
        login("13900000001");
        MyMomentsListActivity mine = open(openMeTab(), R.id.me_dt, MyMomentsListActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_me_my_mements);
        SwipeRefreshLayout swipe = mine.findViewById(R.id.srl_me_my_mements);
        waitUntil(() -> rows(list) > 0);
        int shown = rows(list);
        View first = row(list, 0);
        // With the server held, the tap on an old row during the refresh must start nothing. After
        // the release, the spinner stops and the same number of rows comes back.
        server.hold();
        pullToRefresh(swipe);
        first.performClick();
        server.release();
        waitUntil(() -> !swipe.isRefreshing() && rows(list) == shown);
        assertNull(lastStarted());

        refreshFails(swipe);
    }

    /** Pulls to refresh, the page's view goes (as when its screen is destroyed) before the answer, which then comes. */
    private static void refreshAfterTheViewIsGone(Fragment page) {
        server.hold();
        // The swipe layout is found by msg_concern_sr, so any page passed in must use that id;
        // this holds for both the feed and notice pages passed here.
        pullToRefresh(page.getView().findViewById(R.id.msg_concern_sr));
        // commitNow removes the fragment and its view at once, before release() lets the held
        // answer through. settle() then runs that late answer.
        page.getFragmentManager().beginTransaction().remove(page).commitNow();
        server.release();
        settle();
    }

    private static SchoolDetailActivity openSchool() {
        // Opens institution 1 and returns only once its name has loaded, so callers can read the
        // detail fields.
        SchoolDetailActivity school = start(SchoolDetailActivity.class, new Intent().putExtra("id", "1"));
        waitUntil(() -> text(school, R.id.shcdetail_name).equals("北京青禾美术画室"));
        return school;
    }

    /** The followers in "N人关注 . M人报名". */
    private static int fans(SchoolDetailActivity school) {
        // Takes the text before the first 人: "12人关注 . 3人报名" gives "12", which is 12. A label
        // without a leading number throws NumberFormatException.
        return Integer.parseInt(text(school, R.id.shcdetail_good).split("人")[0]);
    }

    /** A page of the messages tab, once it has rows. */
    private static RecyclerView msgPage(MainActivity main, Class<? extends Fragment> type) {
        RecyclerView list = messagesTabList(main, type);
        // Returns only once the page's list has a row, so callers can read row 0 at once.
        waitUntil(() -> rows(list) > 0);
        return list;
    }

    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> page) {
        // All profile tab pages share the list id meinfo_rv.
        return page(activity, page).getView().findViewById(R.id.meinfo_rv);
    }

    /** Data rows, the load-more footer left out. */
    private static int rows(RecyclerView list) {
        int n = list.getAdapter().getItemCount();
        // BaseQuickAdapter adds a loading footer as the last item, and it is subtracted here: 16
        // items whose last type is LOADING_VIEW give 15. An empty adapter returns 0 without asking
        // for the type at index -1.
        return n > 0 && list.getAdapter().getItemViewType(n - 1) == BaseQuickAdapter.LOADING_VIEW ? n - 1 : n;
    }

    private static int number(View view, int id) {
        // Throws NumberFormatException when the label is not a plain integer.
        return Integer.parseInt(text(view, id));
    }
}
