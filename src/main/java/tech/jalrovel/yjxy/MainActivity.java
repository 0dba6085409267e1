/*
 * Hosts the main screen: four bottom tabs, each backed by a fragment that initView adds to one
 * container up front and setTab later hides or shows. The fragments array and currentTabIndex
 * share one index scheme (0 to 3: home, message, course, me), and onClick, setTab and
 * onActivityResult all rely on it. Which course fragment is used depends on the user type at
 * creation time. Tabs 1 and 2 require MyApplication.isLogin. A second back key release within 2000
 * ms stops IM and exits the app.
 */
package tech.jalrovel.yjxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tech.jalrovel.yjxy.base.ActivityManager;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.fragment.HomeFragment;
import tech.jalrovel.yjxy.fragment.MsgFragment;
import tech.jalrovel.yjxy.fragment.home.CourseFragment;
import tech.jalrovel.yjxy.fragment.home.CourseFragment2;
import tech.jalrovel.yjxy.fragment.home.MeFragment;
import tech.jalrovel.yjxy.utils.IMUtil;
import tech.jalrovel.yjxy.utils.IntentUtil;

public class MainActivity extends BaseActivity {
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.ll_category)
    LinearLayout llCategory;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;
    @BindView(R.id.mian_item_home)
    ImageView mianItemHome;
    private int index;
    /**
     * Index into fragments of the tab now shown; it starts at 0, matching initView, which shows
     * the home fragment first.
     */
    private int currentTabIndex;
    /**
     * Null until initView runs, and both setTab and onActivityResult dereference it, so initView
     * must run before either is called.
     */
    private Fragment[] fragments;
    public static List<String> logList = new CopyOnWriteArrayList<String>();
    /**
     * Time in ms of the back release that showed the exit toast; it starts at 0, so the first
     * release always counts as a first press.
     */
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        MiPushClient.setAlias(this, "", null);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status bar font and the primary bar colour are applied only where the library
        // reports dark font support; otherwise the base class setup stays as it is.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true).barColor(R.color.colorPrimary).init();
        }

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initView() {

        //选项卡
        HomeFragment homeFragment = new HomeFragment();//首页
        MsgFragment msgFragment = new MsgFragment();//消息
        android.support.v4.app.Fragment courseFragment;
        // User type 1 gets CourseFragment2, and everyone else, including when no user is stored,
        // gets CourseFragment; the choice is fixed for this activity's life.
        if(MyApplication.getUserInfo()!=null&&MyApplication.getUserInfo().getType()==1){
            courseFragment = new CourseFragment2();
        }else {
            courseFragment = new CourseFragment();
        }
        MeFragment meFragment = new MeFragment();//个人

        // All four fragments are added in one transaction with only home visible, so later tab
        // switches just toggle visibility and each fragment keeps its state.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, homeFragment)
                .add(R.id.fragment_container, msgFragment)//消息选项卡
                .add(R.id.fragment_container, courseFragment)
                .add(R.id.fragment_container, meFragment)
                .hide(msgFragment)
                .hide(courseFragment)
                .hide(meFragment)
                .show(homeFragment)
                .commit();

        // The order here defines the tab indices that onClick and setTab use.
        fragments = new Fragment[]{homeFragment, msgFragment, courseFragment, meFragment};
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @OnClick({R.id.ll_home, R.id.ll_category, R.id.ll_service, R.id.ll_mine})
    public void onClick(View view) {
        mianItemHome.setImageDrawable(getResources().getDrawable(R.drawable.home_selected));
        switch (view.getId()) {
            case R.id.ll_home:
                index = 0;
                setTab(0);
                tabSelected(llHome);
                break;
            case R.id.ll_category:
                // Without login the tab does not change: the login flow starts instead, and
                // currentTabIndex and the selected layout stay as they were.
                if (MyApplication.isLogin) {
                    index = 1;
                    setTab(1);
                    tabSelected(llCategory);
                } else {
                    IntentUtil.intentIsLogin((Activity) mContext);
                }
                break;
            case R.id.ll_service:
                if (MyApplication.isLogin) {
                    index = 2;
                    setTab(2);
                    tabSelected(llService);
                } else {
                    IntentUtil.intentIsLogin((Activity) mContext);
                }
                break;
            case R.id.ll_mine:
                index = 3;
                setTab(3);
                tabSelected(llMine);
                break;
        }
    }

    //首页  分类  客服  个人
    //跳转选项卡
    public void setTab(int position) {
        // Selecting the tab already shown commits nothing. Example: going from 0 to 3 hides
        // fragments[0], shows fragments[3], then sets currentTabIndex to 3. The position must be 0
        // to 3, or the array access throws.
        if (currentTabIndex != position) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // Fragments from initView are already added; this add matters only for a fragment not
            // yet attached.
            if (!fragments[position].isAdded()) {
                trx.add(R.id.fragment_container, fragments[position]);
            }
            trx.show(fragments[position]).commit();
        }
        currentTabIndex = position;
    }

    /**
     * Clears the selection on all four tab layouts before marking the one passed in, so exactly
     * one stays selected.
     */
    private void tabSelected(LinearLayout linearLayout) {
        llHome.setSelected(false);
        llCategory.setSelected(false);
        llService.setSelected(false);
        llMine.setSelected(false);
        linearLayout.setSelected(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to every tab fragment, not only the visible one, so each fragment sees
        // request codes it did not start.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Example: a first release at time t shows the toast and stores t. A release before t+2000
        // stops IM and exits. A release at t+2500 shows the toast again and starts a new window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {                // 判断是否连续按两次退出
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                toast("再按一次退出程序");
                firstTime = secondTime;
            } else {
                IMUtil.getInstance().stop();
                ActivityManager.getAppManager().AppExit();
            }
        }
        // Returning false in both branches leaves the key event to default handling.
        return false;
    }

    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static activity reference held by MyApplication so it does not outlive this
        // activity.
        MyApplication.setMainActivity(null);
    }
}
