/*
 * Drives the main screen's home pages, the search screen and two course-list screens under
 * Robolectric against the server set up by ServerTestBase, checking what each list shows and which
 * screen a tap starts. Most tests start a screen, wait until the server's answers fill a view,
 * then tap and check either the started intent or the view's state. Several tests hold the
 * server's answers so that a reload or a second tap can be ordered against leaving a page. The
 * helpers at the end tap strip items by position, find the first view of a type and read the
 * player field by reflection.
 */
package tech.jalrovel.yjxy;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.donkingliang.labels.LabelsView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.jalrovel.yjxy.activity.img.ImgViewActivity;
import tech.jalrovel.yjxy.activity.login.LoginActivity;
import tech.jalrovel.yjxy.activity.login.SelectCityActivity;
import tech.jalrovel.yjxy.activity.me.UserInfoActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.CouresListActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.activity.school.SchoolDetailActivity;
import tech.jalrovel.yjxy.activity.search.FiltrateActivity;
import tech.jalrovel.yjxy.activity.search.SearchActivity;
import tech.jalrovel.yjxy.fragment.GoodCourse;
import tech.jalrovel.yjxy.fragment.GoodTeacher;
import tech.jalrovel.yjxy.fragment.HomeFragment;
import tech.jalrovel.yjxy.fragment.PhotoFragment;
import tech.jalrovel.yjxy.fragment.SchoolFragment;
import tech.jalrovel.yjxy.fragment.home.PriorityFragment;
import tech.jalrovel.yjxy.view.dropdownbutton.DropdownButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 to J21: the five home tabs, search and the filtered course list. */
public class HomeJobsTest extends ServerTestBase {

    @Test
    public void j13_eachHomeTabsBannerOpensItsCourseInstitutionTeacherOrPainting() {
        MainActivity main = start(MainActivity.class);
        // Each row gives a page type, the screen that page's first banner item must open, and the
        // value assertOpened must find for it; for example, the painting page's banner must open
        // ImgViewActivity with "1".
        Object[][] tabs = {{PriorityFragment.class, CourseInfoActivity.class, "1"}, {GoodCourse.class, CourseInfoActivity.class, "3"},
                {GoodTeacher.class, UserInfoActivity.class, "2"}, {SchoolFragment.class, SchoolDetailActivity.class, "2"},
                {PhotoFragment.class, ImgViewActivity.class, "1"}};
        for (Object[] tab : tabs) {
            // The banner's pager is the first ViewPager inside the page's first ConvenientBanner;
            // it gets children only once the banner data has arrived, hence the wait before child
            // 0 is clicked.
            ViewPager banner = first(first(page(main, (Class<? extends Fragment>) tab[0]).getView(), ConvenientBanner.class), ViewPager.class);
            waitUntil(() -> banner.getChildCount() > 0);
            banner.getChildAt(0).performClick();
            assertOpened((Class<?>) tab[1], (String) tab[2]);
        }
    }

    /** Issue 21 find 10: the home tab's pages show in its new pager when its view is made anew. */
    @Test
    public void j13_homePagesShowAgainWhenTheHomeViewIsMadeAnew() {
        MainActivity main = start(MainActivity.class);
        HomeFragment home = page(main, HomeFragment.class);
        // Detaching and then attaching the home fragment destroys and recreates its view, so a new
        // home_pager is inflated; the assertion checks that the recommended page now hangs from
        // that new pager and not the old one.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        idle();
        assertSame(main.findViewById(R.id.home_pager), page(main, PriorityFragment.class).getView().getParent());
    }

    @Test
    public void j14_recommendedPageListsFreePaidFeaturedCoursesTeachersInstitutionsPaintingsAndMoreLinks() {
        MainActivity main = start(MainActivity.class);
        View page = page(main, PriorityFragment.class).getView();
        RecyclerView free = page.findViewById(R.id.priority_rv_mfhk), paid = page.findViewById(R.id.priority_rv_jxhk);
        // The free list is awaited on one title, then both lists are checked for the same two
        // titles from opposite sides, so each of those courses appears in only one of the free and
        // paid lists.
        waitUntil(() -> texts(free).contains("人物速写"));
        assertTrue(texts(free).contains("风景色彩") && !texts(free).contains("素描几何体入门"));
        assertTrue(texts(paid).contains("素描几何体入门") && !texts(paid).contains("人物速写"));
        // lists and screens are parallel arrays: tapping the first row of lists[i] must start
        // screens[i], so the three course lists open CourseInfoActivity, the teacher list a
        // profile, the institution list a detail screen and the paintings an image viewer.
        int[] lists = {R.id.priority_rv_mfhk, R.id.priority_rv_jxhk, R.id.priority_rv_bjjx, R.id.priority_rv_mstj, R.id.priority_rv_jgtj,
                R.id.priority_rv_mshz};
        Class<?>[] screens = {CourseInfoActivity.class, CourseInfoActivity.class, CourseInfoActivity.class, UserInfoActivity.class,
                SchoolDetailActivity.class, ImgViewActivity.class};
        for (int i = 0; i < lists.length; i++) {
            row(page.findViewById(lists[i]), 0).performClick();
            started(screens[i]);
        }
        page.findViewById(R.id.priority_tv_mfhk_more).performClick();
        // The free list's more link must carry priceLevel 0; the default of -1 makes a missing
        // extra fail.
        assertEquals(0, lastStarted().getIntExtra("priceLevel", -1));
        idle();
        page.findViewById(R.id.priority_tv_jxhk_more).performClick();
        // The featured list's more link must carry type 2; the default of 1 differs from it, so a
        // missing extra is caught.
        assertEquals(2, lastStarted().getIntExtra("type", 1));
        ViewPager tabs = main.findViewById(R.id.home_pager);
        // The remaining four more links switch the home pager instead of starting a screen:
        // more[i] must land on page i + 1, so the course link goes to page 1 and the paintings
        // link to page 4.
        int[] more = {R.id.priority_couresmore, R.id.priority_tv_mstj_more, R.id.priority_tv_jgtj_more, R.id.priority_tv_mshz_more};
        for (int i = 0; i < more.length; i++) {
            idle();
            page.findViewById(more[i]).performClick();
            assertEquals(i + 1, tabs.getCurrentItem());
        }
        idle();
    }

    @Test
    public void j15_recommendedVideoPlaysPausesAndOpensItsTeacherWhenLoggedIn() {
        // Logging in before the screen starts lets the play button play instead of asking for a
        // login, which the logged-out test below checks.
        login("13900000001");
        MainActivity main = start(MainActivity.class);
        PriorityFragment priority = page(main, PriorityFragment.class);
        View page = priority.getView();
        // The player is read by reflection and may still be null while the page loads, so the wait
        // checks for null before asking for its state.
        waitUntil(() -> player(priority) != null && player(priority).getPlayerState() == PlayerState.Prepared);
        assertEquals("素描几何体示范", text(page, R.id.priority_vedio_title));
        page.findViewById(R.id.priority_bt_play).performClick();
        assertTrue(player(priority).isPlaying());
        idle();
        // Tapping the video surface while it plays pauses it and brings the play button back.
        page.findViewById(R.id.priority_surfaceview).performClick();
        assertFalse(player(priority).isPlaying());
        assertEquals(View.VISIBLE, page.findViewById(R.id.priority_bt_play).getVisibility());
        idle();
        page.findViewById(R.id.priority_look_course).performClick();
        assertOpened(UserInfoActivity.class, "1");
    }

    @Test
    public void j15_playingWhileLoggedOutAsksForLogin() {
        MainActivity main = start(MainActivity.class);
        page(main, PriorityFragment.class).getView().findViewById(R.id.priority_bt_play).performClick();
        assertEquals("请先登录", lastToast());
        started(LoginActivity.class);
        idle();
    }

    /** Issue 21 find 31: a user who logs in after the video loaded can still play it. */
    @Test
    public void j15_loggingInAfterTheVideoLoadedStillPlaysIt() {
        MainActivity main = start(MainActivity.class);
        PriorityFragment priority = page(main, PriorityFragment.class);
        // Waiting on the title rather than on the player makes sure the video data arrived while
        // logged out; the login happens only afterwards.
        waitUntil(() -> "素描几何体示范".equals(text(priority.getView(), R.id.priority_vedio_title)));
        login("13900000001");
        priority.getView().findViewById(R.id.priority_bt_play).performClick();
        waitUntil(() -> player(priority).isPlaying());
    }

    /** Issue 21 finds 42, 17: leaving the recommended page while it reloads drops the late answer and releases the player. */
    @Test
    public void j15_leavingTheRecommendedPageWhileItReloadsReleasesThePlayer() {
        MainActivity main = start(MainActivity.class);
        PriorityFragment priority = page(main, PriorityFragment.class);
        waitUntil(() -> player(priority) != null);
        // Holding the server keeps the reload's answer back until after the page is removed, so
        // that answer arrives late.
        server.hold();
        SwipeRefreshLayout refresh = priority.getView().findViewById(R.id.priority_refresh);
        pullToRefresh(refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the reload goes out after 500 ms
        // commitNow removes the fragment and destroys its view at once, before release lets the
        // held answer through.
        priority.getFragmentManager().beginTransaction().remove(priority).commitNow();
        server.release();
        settle();
        // The removed fragment's player field is still read here, and after settle() its state
        // must be Released.
        assertEquals(PlayerState.Released, player(priority).getPlayerState());
    }

    @Test
    public void j16_coursesGroupedByDirectionOpenACourseAndTheFilteredList() {
        MainActivity main = start(MainActivity.class);
        RecyclerView groups = page(main, GoodCourse.class).getView().findViewById(R.id.goodcourse_rv);
        // Group headers and course titles come back as one flat text list, so order is checked by
        // index: the headers in their given order, and a course title between its own header and
        // the next header.
        waitUntil(() -> texts(groups).contains("设计课程"));
        List<String> shown = texts(groups);
        assertTrue(shown.indexOf("素描课程") < shown.indexOf("色彩课程") && shown.indexOf("速写课程") < shown.indexOf("设计课程"));
        assertTrue(shown.indexOf("人物速写") > shown.indexOf("速写课程") && shown.indexOf("人物速写") < shown.indexOf("创作课程"));
        // The first nested RecyclerView inside adapter position 1 is taken as that group's course
        // list; its first row must open a course.
        row(first(groups.findViewHolderForAdapterPosition(1).itemView, RecyclerView.class), 0).performClick();
        started(CourseInfoActivity.class);
        for (int i = 0; i < groups.getAdapter().getItemCount(); i++) {
            View header = groups.findViewHolderForAdapterPosition(i).itemView;
            // Only the header whose texts contain that group title gets its more link clicked.
            if (texts(header).contains("速写课程")) {
                header.findViewById(R.id.item_more).performClick();
            }
        }
        Intent filtered = started(FiltrateActivity.class);
        // The group's filtered list must start with courseType 2; the default of -1 catches a
        // missing extra.
        assertEquals(2, filtered.getIntExtra("courseType", -1));
    }

    @Test
    public void j17_teachersByDirectionOpenTheirProfile() {
        MainActivity main = start(MainActivity.class);
        View page = page(main, GoodTeacher.class).getView();
        RecyclerView list = page.findViewById(R.id.goodtecher_rv);
        waitUntil(() -> texts(list).contains("李明") && texts(list).contains("王芳"));
        // Picking position 2 of the direction strip narrows the list to one direction, so one
        // teacher stays and the other goes.
        pick(page.findViewById(R.id.goodtecher_horizontal), 2); // 色彩
        waitUntil(() -> texts(list).contains("王芳") && !texts(list).contains("李明"));
        row(list, 0).performClick();
        started(UserInfoActivity.class);
    }

    /** A tab change empties the list at once, also when its request then fails. */
    @Test
    public void j17_aTabChangeThatFailsLeavesNoRowsOfTheOldTab() {
        MainActivity main = start(MainActivity.class);
        View page = page(main, GoodTeacher.class).getView();
        RecyclerView list = page.findViewById(R.id.goodtecher_rv);
        waitUntil(() -> texts(list).contains("李明"));
        // Going offline only around the tab pick makes that tab's request fail, yet after idle()
        // the old tab's rows must already be gone, with no answer arriving to replace them.
        offline();
        pick(page.findViewById(R.id.goodtecher_horizontal), 2);
        online();
        idle();
        assertFalse(texts(list).contains("李明"));
        // The loading dialog closing marks the end of the failed request, so the test does not
        // finish while it is still pending.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the request has failed
    }

    @Test
    public void j18_institutionsByProvinceFromTheStripAndThePicker() {
        MainActivity main = start(MainActivity.class);
        View page = page(main, SchoolFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.school_rv);
        AdapterView<?> strip = page.findViewById(R.id.school_horizontal);
        waitUntil(() -> texts(list).contains("北京青禾美术画室") && texts(strip).contains("上海"));
        // The province is found in the strip by its text rather than by a fixed position.
        pick(strip, texts(strip).indexOf("上海"));
        waitUntil(() -> texts(list).contains("上海海上画室") && !texts(list).contains("北京青禾美术画室"));

        page.findViewById(R.id.school_more).performClick();
        // The intent the school page started the picker with is reused to start the picker for
        // real, and its result is handed back with receiveResult. The school page therefore gets
        // the same request and result code that a real return would bring.
        Intent asked = started(SelectCityActivity.class);
        SelectCityActivity picker = start(SelectCityActivity.class, asked);
        RecyclerView provinces = picker.findViewById(R.id.selectcity_rv);
        waitUntil(() -> texts(provinces).contains("广东"));
        row(provinces, texts(provinces).indexOf("广东")).performClick();
        // Picking a province finishes the picker with result code 10001, and that same code is
        // passed back to the main activity.
        assertEquals(10001, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(asked, 10001, shadowOf(picker).getResultIntent());
        waitUntil(() -> texts(list).contains("广州岭南艺术学校") && !texts(list).contains("上海海上画室"));
        row(list, 0).performClick();
        started(SchoolDetailActivity.class);
    }

    /** A refresh before any province is chosen reloads the province shown first. */
    @Test
    public void j18_refreshBeforeChoosingAProvinceReloadsTheFirstProvince() {
        MainActivity main = start(MainActivity.class);
        View page = page(main, SchoolFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.school_rv);
        waitUntil(() -> texts(list).contains("北京青禾美术画室"));
        // On the school page the refresh layout carries the id goodtecher_refresh.
        SwipeRefreshLayout refresh = page.findViewById(R.id.goodtecher_refresh);
        pullToRefresh(refresh);
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount()); // its two institutions
    }

    @Test
    public void j19_paintingsByCategoryOpenTheAlbum() {
        MainActivity main = start(MainActivity.class);
        View page = page(main, PhotoFragment.class).getView();
        RecyclerView grid = page.findViewById(R.id.gphoto_rv);
        waitUntil(() -> texts(grid).contains("王芳") && texts(grid).contains("陈刚"));
        pick(page.findViewById(R.id.photo_horizontal), 5); // 设计
        waitUntil(() -> texts(grid).contains("陈刚") && !texts(grid).contains("王芳"));
        row(grid, 0).performClick();
        // A painting row must open the image viewer with "5".
        assertOpened(ImgViewActivity.class, "5");
    }

    /** Two categories tapped before the first answers: only the last one's paintings show. */
    @Test
    public void j19_onlyTheLastTappedCategorysPaintingsShow() {
        MainActivity main = start(MainActivity.class);
        View page = page(main, PhotoFragment.class).getView();
        RecyclerView grid = page.findViewById(R.id.gphoto_rv);
        waitUntil(() -> texts(grid).contains("王芳"));
        // With the server held, both category requests are pending together and both answers come
        // back after release. A count of 1 shows that the earlier answer neither added rows nor
        // stayed on screen.
        server.hold();
        pick(page.findViewById(R.id.photo_horizontal), 2); // 色彩, 王芳's
        pick(page.findViewById(R.id.photo_horizontal), 5); // 设计, 陈刚's
        server.release();
        waitUntil(() -> texts(grid).contains("陈刚"));
        // settle() lets any later answer land before the rows are counted.
        settle();
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** J16 to J19: answers that come after a home tab's view is gone (unbound) are dropped. */
    @Test
    public void j19_answersAfterAHomeTabsViewIsGoneAreDropped() {
        MainActivity main = start(MainActivity.class);
        ViewPager banner = first(first(page(main, PhotoFragment.class).getView(), ConvenientBanner.class), ViewPager.class);
        waitUntil(() -> banner.getChildCount() > 0); // the home screen's own answers have come
        server.hold();
        // Each of the four pages starts a refresh while the server is held and is removed at once,
        // so every answer arrives after its view is gone. There is no assertion: the test passes
        // if settle() finishes without throwing.
        for (Class<? extends Fragment> type : Arrays.asList(GoodCourse.class, GoodTeacher.class, SchoolFragment.class, PhotoFragment.class)) {
            Fragment tab = page(main, type);
            pullToRefresh(first(tab.getView(), SwipeRefreshLayout.class));
            tab.getFragmentManager().beginTransaction().remove(tab).commitNow();
        }
        server.release();
        settle();
    }

    @Test
    public void j20_searchByHotWordOrTypedTextShowsResultsGroupedByKind() {
        SearchActivity search = start(SearchActivity.class);
        LabelsView hot = search.findViewById(R.id.search_labels);
        RecyclerView results = search.findViewById(R.id.search_rv);
        waitUntil(() -> texts(hot).contains("素描"));
        ((View) first(hot, TextView.class)).performClick();
        // The first hot-word label starts a search; results come back grouped under kind headers,
        // so the course header comes before the course and the paintings header comes after it.
        waitUntil(() -> texts(results).contains("画作"));
        List<String> shown = texts(results);
        assertTrue(shown.indexOf("课程") < shown.indexOf("素描几何体入门") && shown.indexOf("素描几何体入门") < shown.indexOf("画作"));
        assertFalse(shown.contains("名师") || shown.contains("培训机构"));
        // Row 1 is the first item under the first header.
        row(results, 1).performClick();
        assertOpened(CourseInfoActivity.class, "1");

        EditText box = search.findViewById(R.id.search_edit);
        box.setText("李明");
        // IME_ACTION_SEND on the search box runs the typed search; the teacher header must then
        // appear, with the teacher at row 1.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> texts(results).contains("名师"));
        row(results, 1).performClick();
        assertOpened(UserInfoActivity.class, "1");
    }

    @Test
    public void j21_courseListFiltersByDirectionAndSortsByPrice() {
        FiltrateActivity list = start(FiltrateActivity.class);
        RecyclerView rows = list.findViewById(R.id.filtrate_rv);
        waitUntil(() -> texts(rows).contains("平面设计基础"));
        // The drop-down menus are found as ListViews in the window; going by the picks below,
        // index 0 sorts and index 1 filters by direction.
        List<ListView> menus = allViews(list.getWindow().getDecorView(), ListView.class);
        pick(menus.get(1), 2); // 色彩
        waitUntil(() -> texts(rows).contains("色彩静物") && texts(rows).contains("风景色彩") && !texts(rows).contains("平面设计基础"));
        // Sorting by highest price must move the dearer colour course to row 0.
        pick(menus.get(0), 2); // 价格最高
        waitUntil(() -> isFirstTitle(rows, "色彩静物"));
        row(rows, 0).performClick();
        assertOpened(CourseInfoActivity.class, "3");
    }

    @Test
    public void j21_aRowTappedWhileAPickedFilterLoadsOpensNothing() {
        FiltrateActivity list = start(FiltrateActivity.class);
        RecyclerView rows = list.findViewById(R.id.filtrate_rv);
        waitUntil(() -> texts(rows).contains("平面设计基础"));
        pick(allViews(list.getWindow().getDecorView(), ListView.class).get(1), 2); // 色彩
        rows.getChildAt(0).performClick(); // the answer waits on the main looper
        waitUntil(() -> texts(rows).contains("色彩静物") && !texts(rows).contains("平面设计基础"));
        // A tap on a stale row while the filter's answer is pending must start no screen at all.
        assertNull(lastStarted());
    }

    @Test
    public void j21_aFailedNextPageIsAskedAgainWhenItsFooterIsTapped() {
        FiltrateActivity list = start(FiltrateActivity.class);
        RecyclerView rows = list.findViewById(R.id.filtrate_rv);
        waitUntil(() -> texts(rows).contains("平面设计基础"));
        offline();
        // setData is given a copy of the current rows and false, which here means a page with more
        // after it. Scrolling to the last position then brings up the footer, and its load fails
        // because the test is offline.
        list.setData(new ArrayList<>(ReflectionHelpers.<List<JSONObject>>getField(list, "mData")), false); // a page with more after it
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(rows).contains("加载失败，点击重试"));
        online();
        // The failure footer is found by its text among all TextViews in the list; tapping it
        // while online asks for the page again, and the answer ends in the no-more footer.
        allViews(rows, TextView.class).stream().filter(t -> text(t).equals("加载失败，点击重试")).findFirst().get().performClick();
        waitUntil(() -> texts(rows).contains("没有更多了"));
    }

    @Test
    public void j21_olderCourseListShowsOneFilterOpenAtATime() {
        CouresListActivity list = start(CouresListActivity.class);
        DropdownButton sort = list.findViewById(R.id.coureslist_db_lift), direction = list.findViewById(R.id.coureslist_db_reght);
        // The sort button's colour before any tap stands for its closed state. After sort is
        // opened and then direction, sort must be back to that colour and only the second
        // drop-down may show.
        int closed = sort.getCurrentTextColor();
        sort.performClick();
        direction.performClick();
        assertEquals(closed, sort.getCurrentTextColor());
        assertEquals(View.GONE, list.findViewById(R.id.dropdowntype).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.dropdowntype2).getVisibility());
    }

    // ---------------------------------------------------------------- steps

    private static boolean isFirstTitle(RecyclerView rows, String title) {
        // The holder is null while position 0 is not laid out, which counts as not yet first, so
        // the wait goes on.
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        return first != null && texts(first.itemView).contains(title);
    }

    private static AliyunVodPlayer player(PriorityFragment priority) {
        // Reads the fragment's player field by name, so every test that uses this depends on that
        // field name.
        return ReflectionHelpers.getField(priority, "aliyunVodPlayer");
    }

    /** Taps an item of a strip or a drop-down list. */
    private static void pick(AdapterView<?> strip, int position) {
        // getChildAt counts only laid-out children, so the position must be an item on screen; the
        // id passed is the position itself.
        strip.performItemClick(strip.getChildAt(position), position, position);
    }

    private static <T> T first(View root, Class<T> type) {
        // get(0) throws IndexOutOfBoundsException when root holds no view of that type.
        return allViews(root, type).get(0);
    }
}
