/*
 * Lets the user pick at most two course directions from five fixed options shown in a three-column
 * grid. initRv builds the option list locally, and each tap toggles an option in the parallel ids
 * and names lists. After each toggle the current ids list is pushed to the adapter through
 * selectId. Confirming with at least one choice returns both lists as strings under result code
 * 1002. Back closes the screen with no result set.
 */
package tech.jalrovel.yjxy.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.SelectCourseAdapter;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.view.ToastView;

/**
 * 选择课程界面
 */

public class SelectCourseActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;


    @BindView(R.id.select_tv)
    TextView selectTv;
    @BindView(R.id.select_rv)
    RecyclerView selectRv;
    @BindView(R.id.select_ok)
    Button selectOk;

    private List<JSONObject> data = new ArrayList<>();
    /**
     * Raw list of chosen ids as strings, e.g. "0" for the first option; kept index-aligned with
     * names, so ids[i] and names[i] describe the same course.
     */
    private List ids=new ArrayList();
    private List<String> names=new ArrayList<>();

    private SelectCourseAdapter selectCourseAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selectcourse);
        ButterKnife.bind(this);

        // The back arrow is shown as the login_delete image, though the click still just calls
        // finish.
        titleBack.setImageDrawable(getResources().getDrawable(R.mipmap.login_delete));

        initRv();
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

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // When dark status-bar text is supported the bar is initialised once here and again below
        // with the primary colour; on other devices only the second call runs.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar
                    .statusBarDarkFont(true)
                    .init();
        }

        mImmersionBar.barColor(R.color.colorPrimary).init();

    }

    @Override
    protected void processClick(View view) {

    }

    @OnClick({R.id.title_back, R.id.select_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.select_ok:
                // An empty selection shows a toast and keeps the screen open, so a caller only
                // ever receives a result with one or two courses.
                if(ids.size() == 0){
                    toast("请选择课程方向");
                }else{
                    Intent it = new Intent();
                    // Both lists are joined by StringUtil.listToStr; a caller must check result
                    // code 1002 and read the ids and names extras.
                    it.putExtra("ids", StringUtil.listToStr(ids));
                    it.putExtra("names", StringUtil.listToStr(names));
                    setResult(1002,it);
                    finish();
                }
                break;
        }
    }

    private void initRv(){
        try {
            JSONObject jsonObject = new JSONObject();
            // Ids are stored as ints 0 to 4; getString turns them into "0" to "4", the form kept
            // in ids.
            jsonObject.put("id", 0);
            jsonObject.put("text", "素描");

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("id", 1);
            jsonObject2.put("text", "色彩");

            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("id", 2);
            jsonObject3.put("text", "速写");

            JSONObject jsonObject4 = new JSONObject();
            jsonObject4.put("id", 3);
            jsonObject4.put("text", "创作");

            JSONObject jsonObject5 = new JSONObject();
            jsonObject5.put("id", 4);
            jsonObject5.put("text", "设计");

            data.add(jsonObject);
            data.add(jsonObject2);
            data.add(jsonObject3);
            data.add(jsonObject4);
            data.add(jsonObject5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selectRv.setNestedScrollingEnabled(false);
        // Three columns put five options in a row of three and a row of two.
        selectRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        selectCourseAdapter = new SelectCourseAdapter(data);
        selectCourseAdapter.openLoadAnimation();
        selectCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Scans ids for the tapped option's id string to decide whether this tap adds
                    // or removes it.
                    boolean notSelected=true;
                    for(int i=0;i<ids.size();i++){
                        if(data.get(position).getString("id").equals(ids.get(i))){
                            notSelected=false;
                        }
                    }
                    if(notSelected) {
                        // A third new pick is refused with a toast and nothing changes, while
                        // tapping an already chosen option still removes it.
                        if(ids.size() == 2){
                            ToastView.show(mContext, "最多只能添加两门课程");
                            return;
                        }
                        ids.add(data.get(position).getString("id"));
                        names.add(data.get(position).getString("text"));
                    }else {
                        // remove(Object) drops the first equal element; each id and text occurs
                        // once, so ids and names stay aligned after removal.
                        ids.remove(data.get(position).getString("id"));
                        names.remove(data.get(position).getString("text"));
                    }
                    // Hands the adapter the same ids list so it can redraw which options look
                    // selected.
                    selectCourseAdapter.selectId(ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        selectRv.setAdapter(selectCourseAdapter);
    }
}
