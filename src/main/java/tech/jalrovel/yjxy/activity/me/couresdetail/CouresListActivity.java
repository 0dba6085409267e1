/*
 * Shows a course list screen with two dropdown filter buttons above a single-column list of
 * placeholder items. onCreate finds the views, then initData fills both option lists, loads three
 * animations and binds each option list to its button, init resets everything to hidden, and
 * initMstjRv fills the list. The DropdownListView.Container callbacks show, hide and
 * onSelectionChanged open one dropdown at a time, close it, and copy the chosen option's text onto
 * its button. currentDropdownList is the shared state: it names the open dropdown, or is null when
 * none is open.
 */
package tech.jalrovel.yjxy.activity.me.couresdetail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.XGKCAdapter;
import tech.jalrovel.yjxy.view.dropdownbutton.DropdownButton;
import tech.jalrovel.yjxy.view.dropdownbutton.DropdownItemObject;
import tech.jalrovel.yjxy.view.dropdownbutton.DropdownListView;

public class CouresListActivity extends Activity implements DropdownListView.Container {

    DropdownButton coureslistDb1;
    DropdownButton coureslistDb2;
    private RecyclerView coureslistRv;
    private DropdownListView dropdownType;
    private DropdownListView dropdownType2;
    private View mask;

    private Animation dropdown_in;
    private Animation dropdown_out;
    private Animation dropdown_mask_out;
    private List<DropdownItemObject> chooseTypeData = new ArrayList<>();
    private List<DropdownItemObject> chooseTypeData2= new ArrayList<>();
    /**
     * Set by show and nulled by hide; the mask animation listener reads it to decide whether to
     * hide everything.
     */
    private DropdownListView currentDropdownList;

    private List<JSONObject> mstjData = new ArrayList<>();
    private XGKCAdapter xgkcAdapter;
    ImageView titleBack;
    TextView titleTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coures_list);
        dropdownType = findViewById(R.id.dropdowntype);
        dropdownType2 = findViewById(R.id.dropdowntype2);
        mask = findViewById(R.id.mask);
        coureslistDb2 = findViewById(R.id.coureslist_db_reght);
        coureslistRv = findViewById(R.id.coureslist_rv);
        coureslistDb1 = findViewById(R.id.coureslist_db_lift);
        titleBack = findViewById(R.id.title_back);
        titleTitle = findViewById(R.id.title_title);
        // initData must run before init, because init attaches a listener to dropdown_mask_out,
        // which initData loads; swapping the calls would throw a NullPointerException.
        initData();
        init();
        bindEvent();
        initMstjRv();
    }

    private void initMstjRv() {
        coureslistRv.setNestedScrollingEnabled(false);
        // A span count of 1 lays the items out as a single column.
        coureslistRv.setLayoutManager(new GridLayoutManager(CouresListActivity.this, 1));
        // mstjData is replaced by a new list of six empty JSONObjects, which then becomes the
        // adapter's data.
        mstjData = addData(6);
        xgkcAdapter = new XGKCAdapter(mstjData);
        xgkcAdapter.openLoadAnimation();
        xgkcAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        coureslistRv.setAdapter(xgkcAdapter);
    }

    /**
     * 生成 num 条空的占位数据
     */
    private List<JSONObject> addData(int num) {
        List<JSONObject> data = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            data.add(new JSONObject());
        }
        return data;
    }


    /**
     * Returns the screen to its closed state at once: both buttons unchecked, both dropdowns and
     * the mask gone, and their animations cleared. It runs at start-up and after the mask fade-out
     * ends with no dropdown open.
     */
    private void reset() {
        coureslistDb1.setChecked(false);
        coureslistDb2.setChecked(false);
        dropdownType.setVisibility(View.GONE);
        dropdownType2.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
        dropdownType.clearAnimation();
        dropdownType2.clearAnimation();
        mask.clearAnimation();
    }

    protected void bindEvent() {
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

    }

    private void init() {
        reset();
        coureslistDb1.setText("综合排序");
        coureslistDb2.setText("课程方向");
        // When the mask fade-out ends, the screen is reset only if no dropdown is open by then; if
        // show ran during the fade, currentDropdownList is non-null and the new dropdown stays
        // visible.
        dropdown_mask_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (currentDropdownList == null) {
                    reset();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    protected void initData() {
        chooseTypeData.add(new DropdownItemObject("综合排序", 0, ""));
        chooseTypeData.add(new DropdownItemObject("购买人数排序", 1, ""));
        chooseTypeData.add(new DropdownItemObject("价格最低", 2, ""));
        chooseTypeData.add(new DropdownItemObject("价格最高", 3, ""));
        chooseTypeData2.add(new DropdownItemObject("素描", 3, ""));
        chooseTypeData2.add(new DropdownItemObject("色彩", 3, ""));
        chooseTypeData2.add(new DropdownItemObject("速写", 3, ""));
        chooseTypeData2.add(new DropdownItemObject("创作", 3, ""));
        chooseTypeData2.add(new DropdownItemObject("设计", 3, ""));
        dropdown_in = AnimationUtils.loadAnimation(this, R.anim.dropdown_in);
        dropdown_out = AnimationUtils.loadAnimation(this, R.anim.dropdown_out);
        dropdown_mask_out = AnimationUtils.loadAnimation(this, R.anim.dropdown_mask_out);

        // Each option list is tied to its own button, with this activity passed as its Container.
        dropdownType.bind(chooseTypeData, coureslistDb1, this, 0);
        dropdownType2.bind(chooseTypeData2, coureslistDb2, this, 0);
    }


    @Override
    public void show(DropdownListView listView) {
        // Only one dropdown stays open: if show is called for dropdownType2 while dropdownType is
        // open, dropdownType is animated out, hidden at once and its button unchecked, while the
        // mask stays visible.
        if (currentDropdownList != null) {
            currentDropdownList.clearAnimation();
            currentDropdownList.startAnimation(dropdown_out);
            currentDropdownList.setVisibility(View.GONE);
            currentDropdownList.button.setChecked(false);
        }

        currentDropdownList = listView;
        mask.clearAnimation();
        mask.setVisibility(View.VISIBLE);
        currentDropdownList.clearAnimation();
        currentDropdownList.startAnimation(dropdown_in);
        currentDropdownList.setVisibility(View.VISIBLE);
        currentDropdownList.button.setChecked(true);
    }


    @Override
    public void hide() {
        // Nothing happens when no dropdown is open. The dropdown's visibility is not changed here;
        // reset, run by the mask listener after the fade ends, sets it GONE, which depends on
        // currentDropdownList being nulled below.
        if (currentDropdownList != null) {
            currentDropdownList.clearAnimation();
            currentDropdownList.startAnimation(dropdown_out);
            currentDropdownList.button.setChecked(false);

            mask.clearAnimation();
            mask.startAnimation(dropdown_mask_out);
        }
        currentDropdownList = null;
    }


    @Override
    public void onSelectionChanged(DropdownListView view) {
        // Any view other than dropdownType is treated as the second dropdown, and its button takes
        // the text of that list's current item.
        if (view == dropdownType) {
            coureslistDb1.setText(dropdownType.current.getText());
        } else {
            coureslistDb2.setText(dropdownType2.current.getText());
        }
    }
}
