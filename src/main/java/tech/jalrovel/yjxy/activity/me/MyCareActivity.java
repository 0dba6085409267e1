/*
 * Shows a paged list of followed teachers or followed organisations, chosen once in onCreate from
 * the intent's "type" extra. Both kinds share the CareDatas list, the careRv view and the page
 * counter; only the adapter and the endpoint differ. onCreate binds the views, sets up
 * pull-to-refresh, builds the matching adapter and fetches page 1. Later pages come from the
 * adapter's load-more callback, and a pull-to-refresh clears the list and starts again at page 1.
 * Each reply appends rows, advances page unless it was the last, and shows the empty layout when
 * nothing has been loaded.
 */
package tech.jalrovel.yjxy.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.CareSchoolAdapter;
import tech.jalrovel.yjxy.adapter.CareTetherAdapter;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.utils.IntentUtil;
import tech.jalrovel.yjxy.utils.Utils;
import tech.jalrovel.yjxy.view.ToastView;

public class MyCareActivity extends BaseActivity {


    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.care_rv)
    RecyclerView careRv;
    @BindView(R.id.caretecehr_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.notdata_img)
    ImageView notdataImg;
    @BindView(R.id.notdata_tv)
    TextView notdataTv;
    @BindView(R.id.notdata_layout)
    LinearLayout notdataLayout;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    /**
     * Which list this screen shows, read from the intent in onCreate: 0 is followed teachers and 1
     * is followed organisations. Any other value leaves both adapters unset and the title blank.
     */
    private int type = 0;
    /**
     * At most one of these two adapters is created, the one matching type; the other stays null
     * for the activity's lifetime.
     */
    private CareTetherAdapter careTetherAdapter;
    private CareSchoolAdapter careSchoolAdapter;
    /**
     * Backing list handed to whichever adapter is built. Rows reach the screen by appending here
     * and then calling notifyDataSetChanged. Only pull-to-refresh clears it.
     */
    private List<JSONObject> CareDatas = new ArrayList<>();
    /**
     * Next page number to request, starting at 1. It is raised only after a reply that is not the
     * last page, so a failed or final request leaves it unchanged and a retry asks for the same
     * page.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_techer);
        // Binding has to happen before initSwipeRefresh and the type branch, because both of them
        // use the bound views.
        ButterKnife.bind(this);
        initSwipeRefresh();
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {     //我的老师
            titleTitle.setText("我关注的名师");
            initRv();
            getFollowTeacherList();
            // The empty-state image and text are set here but stay hidden until a reply leaves
            // CareDatas empty.
            notdataImg.setImageResource(R.mipmap.notdata_techer);
            notdataTv.setText("还没有关注的名师");
        } else if (type == 1) {   //我的学校
            titleTitle.setText("我关注的机构");
            initSchoolRv();
            getFollowOrgList();
            notdataImg.setImageResource(R.mipmap.notdata_school);
            notdataTv.setText("还没有关注的机构");
        }
    }

    /**
     * These base-class hooks are left empty; all setup for this screen runs in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar text on a white bar is applied only on devices that support dark
        // status-bar fonts; elsewhere the base class's bar setup stands.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true).barColor(R.color.white).init();
        }
    }


    @Override
    protected void initData() {

    }

    /**
     * 下拉刷新
     */
    private void initSwipeRefresh() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and redrawn before page 1 is refetched, so the reply
                // replaces the old rows instead of being appended to them. Type 0 refetches
                // teachers and any other value refetches organisations.
                CareDatas.clear();
                careRv.getAdapter().notifyDataSetChanged();
                page = 1;
                if (type == 0) {
                    getFollowTeacherList();
                } else {
                    getFollowOrgList();
                }
            }
        });
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

    }

    @Override
    protected void processClick(View view) {

    }

    /**
     * 我的名师列表
     */
    private void getFollowTeacherList() {
        // Posts a pageSize of 15 and the current page. On success it appends the rows, updates the
        // adapter's load-more state and shows or hides the empty view. Unlike getFollowOrgList, it
        // does not switch the refresh spinner on itself.
        ViseHttp.POST("https://api.app.example/mine/getFollowTeacherList")
                .addForm("pageSize", 15)
                .addForm("pageNumber", page)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A reply whose success is not 1 only shows its msg; nothing is
                            // appended and page stays as it was.
                            if (jsonObject.getInt("success") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                CareDatas.addAll(Utils.jsonGetList(list));
                                careTetherAdapter.notifyDataSetChanged();

                                // Worked case: with page 1 and lastPage false, page becomes 2 and
                                // the next load-more asks for page 2. With lastPage true,
                                // loadMoreEnd marks the list as finished and page does not move.
                                if (data.getBoolean("lastPage")) {
                                    careTetherAdapter.loadMoreEnd();
                                } else {
                                    careTetherAdapter.loadMoreComplete();
                                    page = page + 1;
                                }

                                if (mSwipeRefresh.isRefreshing()) {
                                    mSwipeRefresh.setRefreshing(false);
                                }

                                //数据为0时，显示暂无数据
                                if (CareDatas.size() == 0) {
                                    notdataLayout.setVisibility(View.VISIBLE);
                                } else {
                                    notdataLayout.setVisibility(View.GONE);
                                }


                            } else {
                                ToastView.show(mContext, jsonObject.getString("msg"));
                            }
                            if (mSwipeRefresh.isRefreshing()) {
                                mSwipeRefresh.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoding();
                        mSwipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                        // loadMoreFail lets the adapter show its retry footer. Because page is not
                        // changed, the retry asks for the same page.
                        careTetherAdapter.loadMoreFail();
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * 我的机构列表
     */
    private void getFollowOrgList() {
        // The spinner is switched on before the request, so the first organisation load and each
        // load-more show it until the reply or the failure turns it off. While it is on, the touch
        // guard set in initSchoolRv swallows touches on the list.
        mSwipeRefresh.setRefreshing(true);
        ViseHttp.POST("https://api.app.example/mine/getFollowOrgList")
                .addForm("pageSize", 15)
                .addForm("pageNumber", page)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Same handling as the teacher list: success 1 appends rows and
                            // updates paging, and anything else shows the server's msg.
                            if (jsonObject.getInt("success") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                CareDatas.addAll(Utils.jsonGetList(list));
                                careSchoolAdapter.notifyDataSetChanged();
                                if (data.getBoolean("lastPage")) {
                                    careSchoolAdapter.loadMoreEnd();
                                } else {
                                    careSchoolAdapter.loadMoreComplete();
                                    page = page + 1;
                                }

                                if (mSwipeRefresh.isRefreshing()) {
                                    mSwipeRefresh.setRefreshing(false);
                                }

                                //数据为0时，显示暂无数据
                                if (CareDatas.size() == 0) {
                                    notdataLayout.setVisibility(View.VISIBLE);
                                } else {
                                    notdataLayout.setVisibility(View.GONE);
                                }
                            } else {
                                ToastView.show(mContext, jsonObject.getString("msg"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoding();
                        if (mSwipeRefresh.isRefreshing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                        careSchoolAdapter.loadMoreFail();
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Bound to the back arrow; closing the activity is its only action.
     */
    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }


    /**
     * 初始化名师列表
     */
    private void initRv() {
        careRv.setNestedScrollingEnabled(false);
        careRv.setLayoutManager(new LinearLayoutManager(mContext));
        careTetherAdapter = new CareTetherAdapter(CareDatas);
        careTetherAdapter.openLoadAnimation();
        careTetherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // A tap opens the teacher's profile by the row's user_id. If a row lacks that
                    // key, getString throws JSONException, which is only logged, so nothing opens.
                    IntentUtil.intentUserInfo((Activity) mContext,CareDatas.get(position).getString("user_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        careRv.setAdapter(careTetherAdapter);
        // Fires when careRv scrolls to its end and asks for the current `page`.
        careTetherAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getFollowTeacherList();
            }
        }, careRv);
        // Returning true while a refresh runs consumes every touch on the list, so rows can't be
        // scrolled or tapped until the spinner stops. Otherwise touches pass through.
        careRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mSwipeRefresh.isRefreshing();
            }
        });
    }

    /**
     * 初始化学校列表
     */
    private void initSchoolRv() {
        careRv.setNestedScrollingEnabled(false);
        careRv.setLayoutManager(new LinearLayoutManager(mContext));
        careSchoolAdapter = new CareSchoolAdapter(CareDatas);
        careSchoolAdapter.openLoadAnimation();
        careSchoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Organisation rows are opened by their id field rather than user_id; a
                    // missing key is only logged, as in the teacher list.
                    IntentUtil.intentSchool((Activity) mContext, CareDatas.get(position).getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        careRv.setAdapter(careSchoolAdapter);
        // Each load-more goes through getFollowOrgList, which first turns the spinner on.
        careSchoolAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getFollowOrgList();
            }
        }, careRv);
        // Same touch guard as the teacher list: touches are swallowed while refreshing.
        careRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mSwipeRefresh.isRefreshing();
            }
        });

    }

}
