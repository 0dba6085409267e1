/*
 * Robolectric tests of posting a moment, the "me" tab and the screens it opens, the WeChat
 * response screen and push registration, all run against the replacement server inherited from
 * ServerTestBase. Each test logs in or registers through the UI, starts screens with start (which
 * holds the server during the first frames), clicks, then polls with waitUntil until the network
 * answers have reached the main looper. Robolectric does not hand results from one activity back
 * to another, so the tests pass them with receiveResult. The helpers at the end make a gallery
 * picture, fake a WeChat response, lay out lists and join texts.
 */
package tech.jalrovel.yjxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vise.xsnow.http.ViseHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.FormBody;
import tech.jalrovel.yjxy.activity.login.LoginActivity;
import tech.jalrovel.yjxy.activity.login.SelectCityActivity;
import tech.jalrovel.yjxy.activity.me.EditTecherActivity;
import tech.jalrovel.yjxy.activity.me.EditUserInfoActivity;
import tech.jalrovel.yjxy.activity.me.FeedbackActivity;
import tech.jalrovel.yjxy.activity.me.MoneyActivity;
import tech.jalrovel.yjxy.activity.me.MyCareActivity;
import tech.jalrovel.yjxy.activity.me.MyOrderRecordListActivity;
import tech.jalrovel.yjxy.activity.me.SelectCourseActivity;
import tech.jalrovel.yjxy.activity.msg.CreateMsgActivity;
import tech.jalrovel.yjxy.fragment.home.MeFragment;
import tech.jalrovel.yjxy.fragment.msg.ConcernFragment;
import tech.jalrovel.yjxy.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35 and J40 to J48: posting a moment, the "me" tab and its screens, the WeChat response screen, push registration. */
public class MeJobsTest extends ServerTestBase {

    @Test
    public void j35_postMomentWithImageReloadsTheFeed() throws Exception {
        login("13900000002");
        MainActivity main = start(MainActivity.class);
        RecyclerView feed = messagesTabList(main, ConcernFragment.class);
        // The floating button starts CreateMsgActivity, and started checks that it is the latest
        // screen started; its intent is kept so that at 71 the main screen gets the result as the
        // answer to that same request.
        page(main, ConcernFragment.class).getView().findViewById(R.id.msg_fab).performClick();
        Intent post = started(CreateMsgActivity.class);
        CreateMsgActivity create = start(CreateMsgActivity.class, post);
        row(create.findViewById(R.id.createmsg_rv), 0).findViewById(R.id.addimg_img).performClick();
        // Picks the second entry of the dialog the add-image cell opens; whatever screen that
        // entry starts is treated as the picker.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = lastStarted();
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(create)));
        // nanoTime makes the text unique, so the check at 72 can only match this post and not one
        // left on the shared server by an earlier test.
        String content = "新作" + System.nanoTime();
        type(create, R.id.createmsg_content, content);
        clickAndIdle(create, R.id.title_edit);
        waitUntil(create::isFinishing);
        // The same result code 1001 is then passed to the main screen at 71.
        assertEquals(1001, shadowOf(create).getResultCode());

        shadowOf(main).receiveResult(post, 1001, null);
        // Waits both for a non-empty feed and for its first row to hold the new text, so the
        // reload has to put the new post first.
        waitUntil(() -> feed.getAdapter().getItemCount() > 0 && joinedTexts(row(feed, 0)).contains(content));
        assertEquals(View.VISIBLE, row(feed, 0).findViewById(R.id.item_msg_msg_img).getVisibility());
    }

    @Test
    public void j35_emptyMomentIsRefused() {
        // No login is done, so the empty check is expected to refuse the post without any request
        // being sent.
        CreateMsgActivity create = start(CreateMsgActivity.class);
        clickAndIdle(create, R.id.title_edit);
        assertEquals("请输入内容或添加图片", lastToast());
        assertFalse(create.isFinishing());
    }

    @Test
    public void j40_meShowsTeacherFiguresAndStudentName() {
        login("13800000001");
        MainActivity teacher = openMeTab();
        // A "¥" on the money figure shows the teacher's figures have arrived; the other fields are
        // checked only after that.
        waitUntil(() -> text(teacher, R.id.my_money).startsWith("¥"));
        assertEquals("李明", text(teacher, R.id.fragment_name));
        assertEquals("北京青禾美术画室", text(teacher, R.id.fragment_info));
        assertEquals(View.GONE, teacher.findViewById(R.id.me_techer).getVisibility());
        assertTrue(Integer.parseInt(text(teacher, R.id.me_tv_renqi)) > 0);

        // Cleared so that login's wait ends only when this second login sets it again; userInfo is
        // still set from the teacher.
        MyApplication.isLogin = false;
        login("13900000002");
        MainActivity student = openMeTab();
        assertEquals("学生13900000002", text(student, R.id.fragment_name));
        assertEquals("学生", text(student, R.id.fragment_info));
        assertEquals(View.GONE, student.findViewById(R.id.me_money).getVisibility());
    }

    @Test
    public void j40_loggedOutLoginButtonOpensLogin() {
        MainActivity main = openMeTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_bt_login).getVisibility());
        clickAndIdle(main, R.id.fragment_bt_login);
        started(LoginActivity.class);
    }

    /** Issue 21 find 13: the teacher's figures that arrive after the tab's views are gone are dropped. */
    @Test
    public void j40_teacherFiguresArrivingAfterMeIsGoneAreDropped() {
        // Holds the server so the figures asked for when the fragment is attached again stay
        // unanswered until its views are gone.
        login("13800000001");
        MainActivity main = start(MainActivity.class);
        MeFragment me = page(main, MeFragment.class);
        server.hold();
        // commitNow applies each step at once, so detach, attach and remove happen in that order
        // before the server is released.
        main.getSupportFragmentManager().beginTransaction().detach(me).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(me).commitNow(); // shown again: the figures are asked for
        main.getSupportFragmentManager().beginTransaction().remove(me).commitNow();
        server.release();
        // Passes if the held answers are delivered to the removed fragment within about a second
        // without throwing.
        settle();
    }

    @Test
    public void j41_editProfileWithCroppedAvatarShowsInMe() throws Exception {
        // A fresh account, so the "me" tab shows the new nickname rather than a seeded one.
        register("abc123");
        EditUserInfoActivity edit = open(openMeTab(), R.id.me_userinfo, EditUserInfoActivity.class);
        clickAndIdle(edit, R.id.edituser_avatar);
        Intent pick = lastStarted();
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(edit)));
        // The crop view has to be laid out and have a width before the confirm click.
        waitUntil(() -> edit.findViewById(R.id.edituser_clip).getWidth() > 0);
        clickAndIdle(edit, R.id.edituser_clip_ok);
        type(edit, R.id.edituser_nickname, "阿木");
        type(edit, R.id.edituser_realname, "木子");
        clickAndIdle(edit, R.id.title_edit);
        waitUntil(edit::isFinishing);

        // A new main screen is opened, so the name is read from a freshly built "me" tab.
        assertEquals("阿木", text(openMeTab(), R.id.fragment_name));
        // An avatar URL under the server's /upload/ path shows the cropped image was uploaded.
        assertTrue(MyApplication.getUserInfo().getAvatarUrl().startsWith(server.url() + "/upload/"));
    }

    @Test
    public void j42_applyAsTeacherWithCoursesAndProvinceThenLogInAsTeacher() {
        String phone = register("abc123");
        EditTecherActivity apply = open(openMeTab(), R.id.me_techer, EditTecherActivity.class);
        type(apply, R.id.edittecher_name, "木子");
        type(apply, R.id.edittecher_phone, phone);
        type(apply, R.id.edittecher_org, "北京青禾美术画室");

        clickAndIdle(apply, R.id.edittecher_province);
        Intent toCity = started(SelectCityActivity.class);
        SelectCityActivity city = start(SelectCityActivity.class, toCity);
        RecyclerView provinces = city.findViewById(R.id.selectcity_rv);
        waitUntil(() -> provinces.getAdapter().getItemCount() > 0);
        row(provinces, 0).performClick();
        // Passes the province screen's own result code and intent back to the application form.
        shadowOf(apply).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

        clickAndIdle(apply, R.id.edittecher_course);
        Intent toCourse = started(SelectCourseActivity.class);
        SelectCourseActivity course = start(SelectCourseActivity.class, toCourse);
        RecyclerView courses = course.findViewById(R.id.select_rv);
        // Selects the first two courses; 166 expects them joined with a comma in list order.
        row(courses, 0).performClick();
        row(courses, 1).performClick();
        clickAndIdle(course, R.id.select_ok);
        shadowOf(apply).receiveResult(toCourse, shadowOf(course).getResultCode(), shadowOf(course).getResultIntent());
        assertEquals("素描,色彩", text(apply, R.id.edittecher_course));
        assertFalse(text(apply, R.id.edittecher_province).isEmpty());

        clickAndIdle(apply, R.id.edittecher_push);
        waitUntil(apply::isFinishing);
        // Logs in again so that the account's type is read fresh from the server; 1 is expected
        // once the application is sent.
        MyApplication.isLogin = false;
        login(phone);
        assertEquals(1, MyApplication.getUserInfo().getType());
    }

    @Test
    public void j42_applicationWithoutNameIsRefused() {
        EditTecherActivity apply = start(EditTecherActivity.class);
        clickAndIdle(apply, R.id.edittecher_push);
        assertEquals("请输入你的真实姓名", lastToast());
    }

    @Test
    public void j43_teacherIncomeListsPaymentsUnderTheTotal() {
        login("13800000001");
        MainActivity main = openMeTab();
        waitUntil(() -> text(main, R.id.my_money).startsWith("¥"));
        MoneyActivity money = open(main, R.id.me_money, MoneyActivity.class);
        RecyclerView rows = money.findViewById(R.id.money_rv);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // The income screen's total must match the figure the "me" tab showed.
        assertEquals(text(main, R.id.my_money), text(money, R.id.money_total));
        assertTrue(joinedTexts(row(rows, 0)).contains("¥"));
    }

    @Test
    public void j44_purchaseRecordsShowPaidAndUnpaidOrders() {
        // This seeded account is expected to hold both paid and unpaid orders.
        login("13900000001");
        MyOrderRecordListActivity orders = open(openMeTab(), R.id.me_gmjl, MyOrderRecordListActivity.class);
        RecyclerView rows = orders.findViewById(R.id.rv_me_my_order_record);
        waitUntil(() -> shown(rows).contains("购买成功"));
        assertTrue(shown(rows).contains("未支付"));
    }

    @Test
    public void j44_scrollingWhileARefreshLoadsKeepsTheList() throws Exception {
        register("abc123");
        // Eight orders are made over the API with the app's own token, so the list holds more than
        // 8 items before the refresh.
        for (int i = 0; i < 8; i++) {
            post("/course/submitVideoOrder", MyApplication.token, "courseID", "3", "payType", "0", "videos", "301");
        }
        MyOrderRecordListActivity orders = open(openMeTab(), R.id.me_gmjl, MyOrderRecordListActivity.class);
        RecyclerView rows = orders.findViewById(R.id.rv_me_my_order_record);
        waitUntil(() -> rows.getAdapter().getItemCount() > 8);
        // The held server keeps the refresh's request pending while the list is scrolled by a full
        // height; after release the list must still hold more than 8 items.
        server.hold();
        pullToRefresh(orders.findViewById(R.id.srl_me_my_order_record));
        rows.scrollBy(0, rows.getHeight());
        server.release();
        waitUntil(() -> rows.getAdapter().getItemCount() > 8);
    }

    @Test
    public void j45_followedTeachersAndInstitutions() {
        login("13900000001");
        MainActivity main = openMeTab();
        MyCareActivity teachers = open(main, R.id.me_gzms, MyCareActivity.class);
        // The same activity class serves both lists; the title depends on which entry opened it.
        assertEquals("我关注的名师", text(teachers, R.id.title_title));
        waitUntil(() -> shown(teachers.findViewById(R.id.care_rv)).contains("李明"));
        MyCareActivity orgs = open(main, R.id.me_gzxx, MyCareActivity.class);
        assertEquals("我关注的机构", text(orgs, R.id.title_title));
        waitUntil(() -> shown(orgs.findViewById(R.id.care_rv)).contains("北京青禾美术画室"));
    }

    @Test
    public void j45_aRowLeftFromBeforeAFailedRefreshOpensNothing() {
        login("13900000001");
        MyCareActivity teachers = open(openMeTab(), R.id.me_gzms, MyCareActivity.class);
        RecyclerView list = teachers.findViewById(R.id.care_rv);
        SwipeRefreshLayout swipe = teachers.findViewById(R.id.caretecehr_refresh);
        waitUntil(() -> shown(list).contains("李明"));
        // The row view is taken before the refresh, and refreshFails then makes the refresh fail
        // while the network is down.
        View first = row(list, 0);
        refreshFails(swipe);
        first.performClick();
        // open already drained the started screens, so null means the stale row started nothing.
        assertNull(lastStarted());
    }

    @Test
    public void j45_moreThanAPageOfFollowedTeachersLoadsTheNextPage() throws Exception {
        register("abc123");
        // Sixteen follows, one more than a page: newest first, the first page holds 名师16 down to
        // 名师2 and a load-more row, so 名师1 appears at position 15 only after the next page loads;
        // row waits until that position is a data row.
        for (int i = 1; i <= 16; i++) {
            post("/mine/follow", MyApplication.token, "objId", newTeacher("名师" + i), "objType", "0");
        }
        RecyclerView list = open(openMeTab(), R.id.me_gzms, MyCareActivity.class).findViewById(R.id.care_rv);
        waitUntil(() -> list.getAdapter().getItemCount() > 15); // a first page of 15 and the load-more row
        assertEquals("名师1", text(row(list, 15), R.id.item_caretecher_name)); // newest first
    }

    /** A new account, registered and accepted as a teacher over the server's API as another device does; gives its user id. */
    private static String newTeacher(String name) throws Exception {
        // Gets a token, asks for a code, checks it with the code the server recorded for the
        // phone, registers with password "-" and applies as a teacher, all with that one token;
        // returns the userId from the register reply.
        String phone = freshPhone(), token = post("/getToken", null, "ctype", "2").get("data").getAsString();
        post("/sms/sendCode", token, "mobile", phone, "type", "0");
        post("/sms/checkCode", token, "mobile", phone, "type", "0", "code", server.lastSmsCode(phone));
        String id = post("/user/register", token, "phoneNum", phone, "userPwd", "-").getAsJsonObject("data").get("userId").getAsString();
        post("/user/applyTeacher", token, "realName", name, "provincialID", "1");
        return id;
    }

    @Test
    public void j46_feedbackIsSent() {
        login("13900000002");
        FeedbackActivity feedback = open(openMeTab(), R.id.me_msg, FeedbackActivity.class);
        type(feedback, R.id.feedback_content, "希望多些速写课");
        clickAndIdle(feedback, R.id.feedback_push);
        waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", lastToast());
    }

    @Test
    public void j46_emptyFeedbackIsRefused() {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        clickAndIdle(feedback, R.id.feedback_push);
        assertEquals("请输入内容", lastToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void j47_wechatAuthCodeGoesToTheAppHandlerAndCancelShowsItsToast() {
        // The activity is only created, so message 102 posted to the app's handler is still queued
        // and can be checked.
        WXEntryActivity ok = fromWeChat(BaseResp.ErrCode.ERR_OK);
        assertTrue(MyApplication.handler.hasMessages(102));
        assertTrue(ok.isFinishing());

        WXEntryActivity cancel = fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("发送取消", lastToast());
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void j48_pushRegistrationIdIsSentAtLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // The push registration id must already be stored under "mipush" when the app starts,
        // before any login.
        String regId = app.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("reg_id", null);
        assertNotNull(regId);
        assertEquals(regId, MyApplication.miPushToken);
        // A one-element array because the interceptor lambda can only capture an effectively final
        // holder.
        String[] sent = new String[1];
        // Records the android_token field of the /user/login form and passes every request on
        // unchanged; the cast expects the login body to be a form.
        ViseHttp.CONFIG().interceptor(chain -> {
            if (chain.request().url().encodedPath().equals("/user/login")) {
                FormBody form = (FormBody) chain.request().body();
                for (int i = 0; i < form.size(); i++) {
                    if (form.name(i).equals("android_token")) {
                        sent[0] = form.value(i);
                    }
                }
            }
            return chain.proceed(chain.request());
        });
        login("13900000002");
        assertEquals(regId, sent[0]);
    }

    // ---------------------------------------------------------------- steps

    /** A picture in the app's files, as a gallery returns it. */
    private static Uri picture(Context context) throws Exception {
        // A fixed name, so each call overwrites the same 200 by 200 PNG in the cache directory.
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** An auth response as WeChat sends it back, through the SDK's own channel. */
    private static WXEntryActivity fromWeChat(int errCode) {
        // The response is written into a bundle with toBundle, and MMessageActV2.send starts an
        // activity in the app's own package carrying it; lastStarted then gives that intent.
        Context app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wx-code";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Created only: the looper has not run yet, so the message it queued can be seen.
        return Robolectric.buildActivity(WXEntryActivity.class, lastStarted()).create().get();
    }

    /** The texts of the list's rows, once laid out on a tall screen. */
    private static String shown(RecyclerView list) {
        // A RecyclerView only has views for rows it has laid out, so measuring and laying it out
        // at 1080 by 4000 makes it bind as many rows as fit before the texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return joinedTexts(list);
    }

    /** The texts shown in a view and its children, joined. */
    private static String joinedTexts(View view) {
        // The texts come in layout order, each separated by "|".
        return String.join("|", texts(view));
    }
}
