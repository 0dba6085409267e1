/*
 * Loads the income figures and shows them: onCreate hands moneyData to MoneyAdapter and then calls
 * getIncome, which posts to /user/getIncome and fills the total label and the list from the
 * answer's data object. The adapter holds the same list object as moneyData, so new rows appear
 * only because getIncome appends into that list and then calls notifyDataSetChanged. The loading
 * dialog opened before the request is closed after a success, a refused answer, a JSON error and a
 * failed request.
 */
package tech.jalrovel.yjxy.activity.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.MoneyAdapter;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.constant.MyConstant;
import tech.jalrovel.yjxy.utils.Utils;

/**
 * 我的收入 (teachers): the total and one row per payment for the teacher's courses.
 */
public class MoneyActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.money_total)
    TextView moneyTotal;
    @BindView(R.id.money_rv)
    RecyclerView moneyRv;

    /**
     * Shared with moneyAdapter, which was given this same list. It starts empty and is only
     * appended to, once per successful load.
     */
    private List<JSONObject> moneyData = new ArrayList<>();
    private MoneyAdapter moneyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        ButterKnife.bind(this);
        titleTitle.setText("我的收入");
        moneyRv.setLayoutManager(new LinearLayoutManager(mContext));
        moneyAdapter = new MoneyAdapter(moneyData);
        moneyRv.setAdapter(moneyAdapter);
        getIncome();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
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

    @Override
    protected void processClick(View v) {

    }

    private void getIncome() {
        showLoding(true);
        ViseHttp.POST(MyConstant.Host + "/user/getIncome")
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("success") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The total goes through Utils.doubleFor2 and gets the yuan sign
                                // in front. A missing or non-numeric total throws JSONException
                                // before the list line runs, so the list stays empty.
                                moneyTotal.setText("¥" + Utils.doubleFor2(data.getDouble("total")));
                                // Each element of data.list becomes one row object; the rows are
                                // appended to the existing list, not swapped in.
                                moneyData.addAll(Utils.jsonGetList(data.getJSONArray("list")));
                                moneyAdapter.notifyDataSetChanged();
                            } else {
                                // On a refused answer the server's msg is shown, and the total and
                                // list keep whatever they showed before.
                                toast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
    }

    /**
     * The back arrow in the title bar closes the screen.
     */
    @OnClick(R.id.title_back)
    public void onViewClicked(View view) {
        finish();
    }
}
