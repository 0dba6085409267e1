/*
 * Shows the images of one painting in a two-column grid and opens PhotoActivity at the tapped
 * image. The painting id arrives as the "id" intent extra. initRv posts it to the painting detail
 * endpoint and, on success, fills two parallel lists from the returned "imgs" JSON: thumbnails for
 * the grid and full images for the viewer. The like state, title, avatar URL and id from the same
 * reply are kept in fields and forwarded to PhotoActivity together with the full-image list.
 */
package tech.jalrovel.yjxy.activity.img;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.me.couresdetail.PhotoActivity;
import tech.jalrovel.yjxy.adapter.ImgListAdapter;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.utils.NullUtils;
import tech.jalrovel.yjxy.view.ToastView;

public class ImgViewActivity extends BaseActivity {


    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.imglist_rv)
    RecyclerView imglistRv;

    private ImgListAdapter imgListAdapter;
    /**
     * Thumbnail URLs shown by the grid; this list is handed to ImgListAdapter at construction and
     * filled in place when the reply arrives.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Full-size image URLs at the same indices as data, so a grid position is also an index into
     * this list.
     */
    private List<String> bigData = new ArrayList<>();
    private String id = "";
    private String title = "";
    private boolean isZan = false;
    private String avatar_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_view);
        ButterKnife.bind(this);
        titleTitle.setText("画作");
        initRv();
    }

    /**
     * 初始化沉浸式
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The dark status-bar font and primary bar colour are applied only where the device
        // supports dark status-bar text; elsewhere the base immersion settings stay.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true)
                    .barColor(R.color.colorPrimary)
                    .init();
        }
    }


    private void initRv() {
        String paintingID = getIntent().getStringExtra("id");
        // With a null or empty id no request is made and the grid stays empty.
        if (NullUtils.isNotEmpty(paintingID)) {
            ViseHttp.POST("https://api.artschool.example/painting/getPaintingDetailById")
                    .addForm("id",paintingID)
                    .request(new ACallback<JsonRespons<Map<String, String>>>() {
                @Override
                public void onSuccess(JsonRespons<Map<String, String>> res) {
                    if (res.getSuccess() == 1) {
                        String imgsStr = res.getData().get("imgs");
                        String Zan = res.getData().get("is_like");
                        title = res.getData().get("title");
                        avatar_url = res.getData().get("avatar_url");
                        id = res.getData().get("id");
                        // Only the string "1" counts as liked; comparing from the literal also
                        // makes a missing is_like read as false.
                        if ("1".equals(Zan)) {
                            isZan = true;
                        } else {
                            isZan = false;
                        }
                        // The regex \\\\ matches a single backslash, so every backslash is
                        // removed; an escaped array such as [{\"image\":\"a\"}] becomes
                        // [{"image":"a"}], which JSONArray can parse.
                        imgsStr = imgsStr.replaceAll("\\\\", "");
                        try {
                            JSONArray jsonArray = new JSONArray(imgsStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element needs both keys. A missing key throws and is caught
                                // below; entries added before it stay in the lists, but the grid
                                // is not refreshed.
                                data.add(jsonArray.getJSONObject(i).getString("image_thumbnail"));
                                bigData.add(jsonArray.getJSONObject(i).getString("image"));
                            }
                            // imgListAdapter is assigned further down in initRv, after the request
                            // is issued, so this refresh relies on the reply being delivered after
                            // initRv has returned.
                            imgListAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        ToastView.show(mContext, res.getMsg());
                    }
                }
                @Override
                public void onFail(int errCode, String errMsg) {
                    ToastView.show(mContext, "数据请求失败");
                }
            });

        }

        // The grid and adapter are set up whether or not a request was sent.
        imglistRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        imgListAdapter = new ImgListAdapter(data);
        imgListAdapter.openLoadAnimation();
        imgListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override

            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // bigData is passed whole as a Serializable list, with the tapped position as the
                // starting index.
                startActivity(new Intent(mContext, PhotoActivity.class)
                .putExtra("currentPosition", position)
                .putExtra("paths", (Serializable) bigData)
                .putExtra("id", id)
                .putExtra("avatar_url", avatar_url)
                .putExtra("isZan", isZan)
                .putExtra("title", title));
            }
        });
        imglistRv.setAdapter(imgListAdapter);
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
    protected void processClick(View view) {

    }


    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }


}
