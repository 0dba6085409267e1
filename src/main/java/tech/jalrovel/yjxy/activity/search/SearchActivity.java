/*
 * Runs a search screen. On creation it loads trending search terms into a label strip. Tapping a
 * label or submitting from the keyboard posts the query to the search service. The reply's course,
 * teacher, org and painting sections are flattened into one list: a header item, then that
 * section's results, shown in a four-column grid. Tapping a result opens a detail screen chosen by
 * its item type. The adapter, the span lookup and the click listener all read the same mData list,
 * so each search rewrites that list in place and then notifies the adapter.
 */
package tech.jalrovel.yjxy.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.labels.LabelsView;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.img.ImgViewActivity;
import tech.jalrovel.yjxy.activity.me.UserInfoActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.activity.school.SchoolDetailActivity;
import tech.jalrovel.yjxy.adapter.SearchAdapter;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.bean.GoodCourseItem;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.search_search)
    TextView searchSearch;
    @BindView(R.id.search_labels)
    LabelsView searchLabels;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.search_notdata)
    TextView searchNotdata;
    /**
     * Filled in server order by getHotSearch. A label click reads the same index back, so this
     * order must match what the LabelsView shows.
     */
    private ArrayList<String> labels = new ArrayList<>();
    private SearchAdapter searchAdapter;

    /**
     * The adapter is built on this exact list. It is cleared and refilled in place and never
     * reassigned, so the adapter, the span lookup and the click listener keep seeing the current
     * items.
     */
    private List<GoodCourseItem> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come first, because every later step touches the bound view fields.
        ButterKnife.bind(this);
        // The request is asynchronous, so the labels appear later. The labels view is already
        // bound by the time the callback touches it.
        getHotSearch();
        initMstjRv();
        // Runs after initMstjRv because its listeners call homeSearch, whose callback notifies
        // searchAdapter.
        init();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons are requested only where the device supports them. Otherwise the
        // base class setup stands unchanged.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true).barColor(R.color.colorPrimary).init();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {

    }

    private void init() {
        searchLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // The text is set first because homeSearch reads the query back from the field.
                // The cursor then moves to the end of the new text.
                searchEdit.setText(labels.get(position));
                homeSearch(searchEdit.getText().toString());
                searchEdit.setSelection(searchEdit.getText().toString().length());
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // Fires on the Send or Done actions, or on a hardware Enter key. Matching only
                // ACTION_DOWN keeps the paired key-up event from starting a second search.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    homeSearch(searchEdit.getText().toString());
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

    }


    private void initMstjRv() {
        searchRv.setNestedScrollingEnabled(false);
        // Four spans per row. Each item's span decides its width: 4 fills a row, 2 puts two
        // teacher or painting cards side by side.
        searchRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        searchAdapter = new SearchAdapter(mData);
        searchAdapter.openLoadAnimation();
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Header rows (type 1) have no case, so tapping them does nothing. Teacher
                    // rows send their "userId" value under the same "id" extra that the other
                    // types fill from "id".
                    switch (mData.get(position).getItemType()) {
                        case 2:
                            startActivity(new Intent(mContext, CourseInfoActivity.class)
                                    .putExtra("id", mData.get(position).getData().getString("id")));
                            break;
                        case 3:
                            startActivity(new Intent(mContext, UserInfoActivity.class)
                                    .putExtra("id", mData.get(position).getData().getString("userId")));
                            break;
                        case 4:
                            startActivity(new Intent(mContext, SchoolDetailActivity.class)
                                    .putExtra("id", mData.get(position).getData().getString("id")));
                            break;
                        case 5:
                            startActivity(new Intent(mContext, ImgViewActivity.class)
                                    .putExtra("id", mData.get(position).getData().getString("id")));
                            break;
                    }
                } catch (JSONException e) {
                    // A result missing its id key opens nothing; the error is only printed.
                    e.printStackTrace();
                }
            }
        });
        searchAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Returns the span stored with the item at this position, so headers and course
                // rows span 4 and teacher cards span 2.
                return mData.get(position).getSpanSize();
            }
        });
        searchRv.setAdapter(searchAdapter);
    }


    @OnClick({R.id.titlebar_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void processClick(View view) {

    }

    private void getHotSearch() {
        // Takes no parameters. Because labels is appended to and never cleared, this must run once
        // per screen, as onCreate does.
        ViseHttp.POST("https://api.edu-app.example/home/getHotSearch")
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Labels are added only when success is 1; any other value leaves the
                            // strip empty.
                            if (jsonObject.getInt("success") == 1) {
                                JSONArray titles = jsonObject.getJSONArray("data");
                                for (int i = 0; i < titles.length(); i++) {
                                    labels.add(titles.getJSONObject(i).getString("title"));
                                }
                                searchLabels.setLabels(labels);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });

    }

    private void homeSearch(String query) {
        // The indicator shown here is closed by both the success and the failure callbacks.
        showLoding();
        ViseHttp.POST("https://api.edu-app.example/home/homeSearch")
                .addForm("title", query)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("success") == 1) {
                                // Old results are cleared and the grid notified before the new
                                // reply is parsed, so earlier rows never mix with new ones.
                                mData.clear();
                                searchAdapter.notifyDataSetChanged();
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                JSONArray course = dataJson.getJSONArray("course");
                                JSONArray teacher = dataJson.getJSONArray("teacher");
                                JSONArray org = dataJson.getJSONArray("org");
                                JSONArray painting = dataJson.getJSONArray("painting");

                                // Each non-empty section adds a full-width header (type 1, span 4)
                                // followed by its items; empty sections add nothing. Example: 2
                                // courses and 3 teachers give header, 2 course rows, header, 3
                                // teacher cards, so mData holds 7 items.
                                if (course != null && course.length() > 0) {
                                    mData.add(new GoodCourseItem(1, 4,
                                            new JSONObject().put("title", "课程")));
                                    addItems(course, 2, 4);
                                }

                                if (teacher != null && teacher.length() > 0) {
                                    mData.add(new GoodCourseItem(1, 4,
                                            new JSONObject().put("title", "名师")));
                                    addItems(teacher, 3, 2);
                                }

                                if (org != null && org.length() > 0) {
                                    mData.add(new GoodCourseItem(1, 4,
                                            new JSONObject().put("title", "培训机构")));
                                    addItems(org, 4, 4);
                                }

                                if (painting != null && painting.length() > 0) {
                                    mData.add(new GoodCourseItem(1, 4,
                                            new JSONObject().put("title", "画作")));
                                    addItems(painting, 5, 2);
                                }

                                // The empty-state text shows only when all four sections came back
                                // empty.
                                searchNotdata.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                                searchAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the indicator closes even when parsing
                        // throws.
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // On failure the previously shown results stay in the grid.
                        closeLoding();
                    }
                });

    }

    /**
     * Appends one item per array element, in order, with the given type and span. A non-object
     * element throws and stops the loop partway.
     */
    private void addItems(JSONArray list, int type, int spanSize) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            mData.add(new GoodCourseItem(type, spanSize, list.getJSONObject(i)));
        }
    }

}
