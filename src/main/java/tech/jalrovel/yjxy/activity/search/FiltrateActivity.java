/*
 * Shows a paged course list under a drop-down menu that has a sort tab plus either a
 * course-direction tab or a price tab, depending on the "type" extra. initView reads the extras
 * through init, builds the popup views and hands them, together with the inflated list layout, to
 * the DropDownMenu, then sets up the adapter and pull-to-refresh and sends the first request. Each
 * filter choice and each pull-to-refresh clears mData, resets page to 1 and requests again, while
 * load-more asks for the next page with the same filters. mData is shared with MFHK4Adapter, and
 * page, sortType, courseType and priceLevel are the form fields of every request.
 */
package tech.jalrovel.yjxy.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.adapter.MFHK4Adapter;
import tech.jalrovel.yjxy.adapter.topmenu.ConstellationAdapter;
import tech.jalrovel.yjxy.adapter.topmenu.GirdDropDownAdapter;
import tech.jalrovel.yjxy.adapter.topmenu.ListDropDownAdapter;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.view.ToastView;

public class FiltrateActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    DropDownMenu mDropDownMenu;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private MFHK4Adapter mfhk4Adapter;
    /**
     * This same list object is handed to MFHK4Adapter, so responses append to it and
     * notifyDataSetChanged redraws; clearing it empties the screen.
     */
    private List<JSONObject> mData = new ArrayList<>();
    /**
     * Page number for the next request; it is increased only when a response reports that more
     * pages exist.
     */
    private int page = 1;
    /**
     * Tab titles for the menu: index 0 is the sort tab and index 1 is either the direction tab or
     * the price tab.
     */
    private String headers[];
    private List<View> popupViews = new ArrayList<>();
    private GirdDropDownAdapter sortAdapter;
    private ListDropDownAdapter directionAdapter;
    private ConstellationAdapter priceAdapter;

    /**
     * A list position p maps to the value p - 1, so position 0 sends -1 (no filter) and, for
     * example, position 3 sends sortType 2.
     */
    private String sorts[] = {"不限", "购买人次", "价格最高", "价格最低"};
    //课程方向，0-素描，1-色彩，2-速写，3-创作，4-设计
    private String directions[] = {"不限", "素描", "色彩", "速写", "创作", "设计"};

    /**
     * The same p - 1 mapping applies here: position 2 sends priceLevel 1 and position 0 sends -1.
     */
    private String[] prices = {"不限", "免费", "0-50", "50-100", "100-500", "500-1000", "1000+"};

    private List<String> handerData = new ArrayList<>();
    private List<String> zhData = new ArrayList<>();
    private List<String> kcData = new ArrayList<>();
    private List<String> jgData = new ArrayList<>();

    /**
     * -1 means no filter for sortType, courseType and priceLevel; type 1 shows the direction tab
     * and any other value shows the price tab.
     */
    private int type = 1, sortType = -1, courseType = -1, priceLevel = -1;

    /**
     * Remembers the last grid position, because the price grid's own click does not close the menu
     * and the OK button sets the tab text from this value.
     */
    private int pricePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtrate);
        ButterKnife.bind(this);
        titleTitle.setText("课程列表");
    }

    private void init() {
        // These extras only set the values sent in the first request; the check marks and tab
        // texts in the menu start unchanged.
        type = getIntent().getIntExtra("type", 1);
        courseType = getIntent().getIntExtra("courseType", -1);
        priceLevel = getIntent().getIntExtra("priceLevel", -1);
        handerData.add("综合排序");
        if (type == 1) {
            handerData.add("课程方向");
        } else {
            handerData.add("价格筛选");
        }
        // headers always ends up with two entries, and that number must match the two popup views
        // added in initView.
        headers = new String[handerData.size()];
        handerData.toArray(headers);

        zhData = Arrays.asList(sorts);
        kcData = Arrays.asList(directions);
        jgData = Arrays.asList(prices);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons are requested only on devices that support them.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true).init();
        }
    }

    @Override
    protected void initView() {
        init();
        // Inflated with no parent because DropDownMenu takes this layout as the content shown
        // under its tabs; the list and refresh views are looked up inside it, not in the activity.
        View layout = getLayoutInflater().inflate(R.layout.layout_filtrate_content, null);
        recyclerView = layout.findViewById(R.id.filtrate_rv);
        swipeRefreshLayout = layout.findViewById(R.id.filtrate_sr);
        mDropDownMenu = findViewById(R.id.dropdownmenu);

        ListView sortView = new ListView(this);
        sortAdapter = new GirdDropDownAdapter(this, Arrays.asList(sorts));
        sortView.setDividerHeight(0);
        sortView.setAdapter(sortAdapter);

        ListView directionView = new ListView(this);
        directionView.setDividerHeight(0);
        directionAdapter = new ListDropDownAdapter(this, Arrays.asList(directions));
        directionView.setAdapter(directionAdapter);

        View priceView = getLayoutInflater().inflate(R.layout.custom_layout, null);
        GridView priceGrid = ButterKnife.findById(priceView, R.id.constellation);
        priceAdapter = new ConstellationAdapter(this, Arrays.asList(prices));
        priceGrid.setAdapter(priceAdapter);
        TextView ok = ButterKnife.findById(priceView, R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 puts back the original header; otherwise the chosen label is shown,
                // so pricePosition 3 gives the tab the text "50-100".
                mDropDownMenu.setTabText(pricePosition == 0 ? headers[1] : prices[pricePosition]);
                mDropDownMenu.closeMenu();
            }
        });

        //init popupViews
        popupViews.add(sortView);
        // Only one of the two second popups is added, in the same order as headers, so tab 1 opens
        // the matching view.
        if (type == 1) {
            popupViews.add(directionView);
        } else {
            popupViews.add(priceView);
        }
        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choices made while a refresh is running are ignored, so a reset cannot clear
                // mData while an earlier request is still due to append to it.
                if (!swipeRefreshLayout.isRefreshing()) {
                    sortAdapter.setCheckItem(position);
                    // Choosing position 2 sends sortType 1, and position 0 sends -1 and restores
                    // the header text.
                    sortType = position - 1;
                    mDropDownMenu.setTabText(position == 0 ? headers[0] : sorts[position]);
                    mDropDownMenu.closeMenu();

                    // mData is cleared and page set to 1 before the request, so the response
                    // replaces the list instead of adding to the old results.
                    mData.clear();
                    mfhk4Adapter.notifyDataSetChanged();
                    page = 1;
                    getTeacherCourseList();
                }
            }
        });

        directionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    directionAdapter.setCheckItem(position);
                    courseType = position - 1;
                    mDropDownMenu.setTabText(position == 0 ? headers[1] : directions[position]);
                    mDropDownMenu.closeMenu();

                    mData.clear();
                    mfhk4Adapter.notifyDataSetChanged();
                    page = 1;
                    getTeacherCourseList();
                }
            }
        });

        priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    // Unlike the two list popups, this reloads at once but leaves the menu open,
                    // and the tab text changes only when OK is pressed.
                    priceLevel = position - 1;
                    priceAdapter.setCheckItem(position);
                    pricePosition = position;
                    mData.clear();
                    mfhk4Adapter.notifyDataSetChanged();
                    page = 1;
                    getTeacherCourseList();
                }
            }
        });

        // The tab titles and popup views are matched by index, two each.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, layout);

        initRV();
        initSwipeRefresh();
        getTeacherCourseList();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu and leaves the activity only when no menu is showing.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    private void initRV() {
        // A grid with one span lays the items out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        mfhk4Adapter = new MFHK4Adapter(mData);
        // Load-more is triggered when the list scrolls within three items of its end.
        mfhk4Adapter.setPreLoadNumber(3);
        mfhk4Adapter.openLoadAnimation();
        mfhk4Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // The course id is read from the tapped JSON object; if "id" is missing, the
                    // JSONException is printed and no screen opens.
                    startActivity(new Intent(mContext, CourseInfoActivity.class).putExtra("id", mData.get(position).getString("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mfhk4Adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more reuses the current page and filters, so it fetches the page after the
                // last one received.
                getTeacherCourseList();
            }
        }, recyclerView);

        recyclerView.setAdapter(mfhk4Adapter);
        // block list interaction while a refresh is running
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch while refreshing, so the list cannot be
                // tapped or scrolled until the spinner stops.
                return swipeRefreshLayout.isRefreshing();
            }
        });
    }

    private void getTeacherCourseList() {
        // Each request asks for 10 items, and unset filters are sent as -1.
        ViseHttp.POST("https://api.school-app.example/course/filterCourseList").addForm("pageNumber", page).addForm("pageSize", "10").addForm("sortType", sortType).addForm("courseType", courseType).addForm("priceLevel", priceLevel).request(new ACallback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only a success value of 1 appends data; any other value shows a toast and
                    // leaves page and the load-more state unchanged.
                    if (jsonObject.getInt("success") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        // getJSONArray throws when "list" is missing, which ends in the catch; an
                        // empty list just adds nothing.
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                mData.add(list.getJSONObject(i));
                            }
                        }
                        // When lastPage is true, loadMoreEnd stops further load-more calls;
                        // otherwise page goes up, so a first page that is not the last makes the
                        // next call request page 2.
                        if (data.getBoolean("lastPage")) {
                            mfhk4Adapter.loadMoreEnd();
                        } else {
                            mfhk4Adapter.loadMoreComplete();
                            page++;
                        }
                        mfhk4Adapter.notifyDataSetChanged();
                    } else {
                        ToastView.show(mContext, "数据请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed marks load-more as failed.
                    mfhk4Adapter.loadMoreFail();
                }
                // The spinner is stopped in every outcome, which re-enables list touches and
                // filter choices.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                closeLoding();
                mfhk4Adapter.loadMoreFail();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Replaces the list with the given items and moves the paging state as a response would,
     * advancing page unless lastPage is true.
     */
    public void setData(List<JSONObject> data, boolean lastPage) {
        mData.clear();
        mData.addAll(data);
        mfhk4Adapter.notifyDataSetChanged();
        if (lastPage) {
            mfhk4Adapter.loadMoreEnd();
        } else {
            mfhk4Adapter.loadMoreComplete();
            page++;
        }
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1 with the current filters.
                mData.clear();
                mfhk4Adapter.notifyDataSetChanged();
                page = 1;
                getTeacherCourseList();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View view) {

    }

    @OnClick(R.id.title_back)
    public void onViewClicked() {
        // The title back arrow finishes the activity directly, without first closing an open menu.
        finish();
    }
}
