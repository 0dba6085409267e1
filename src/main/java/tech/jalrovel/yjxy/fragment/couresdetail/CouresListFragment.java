/*
 * Lists a course's sections and their videos in a four-column grid, tracks which videos the user
 * has picked, and starts playback, checkout or a free enrollment. setData flattens the section
 * JSON into detailData, with a type-1 row for each section followed by a type-2 row for each of
 * its videos, and reads the prices and the free flag from the course JSON. A video counts as
 * playable when its aliyun_media_id is non-empty. The buy button and shop either price the
 * selected unplayable videos and open AccountActivity, or, when the course counts as free, post an
 * order for one selected video.
 */
package tech.jalrovel.yjxy.fragment.couresdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseDetailActivit;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.activity.pay.AccountActivity;
import tech.jalrovel.yjxy.adapter.VideoListAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.bean.GoodCourseItem;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.Utils;

//课程列表
public class CouresListFragment extends BaseFragment {


    @BindView(R.id.coures_detail_fragment_rv)
    RecyclerView couresDetailFragmentRv;
    @BindView(R.id.coures_detail_zx)
    LinearLayout couresDetailZx;
    @BindView(R.id.coures_detail_gm)
    LinearLayout couresDetailGm;
    @BindView(R.id.coures_tv_gm)
    TextView coures_tv_gm;
    Unbinder unbinder;
    /**
     * These are the flattened grid rows. initRv hands this list to the adapter, so it is only
     * cleared and refilled, never reassigned.
     */
    private List<GoodCourseItem> detailData = new ArrayList<>();
    private String id = ""; //课程id
    /**
     * The flag starts from the course's isFree field, and setData forces it true when every video
     * is playable. It sends the buy button to enrollment instead of checkout.
     */
    private boolean isFree = false;    //是否免费
    //返回值
    private JSONArray sectionList;  //课节列表
    /**
     * The prices are read by setData. Checkout charges currentPrice when the picked count equals
     * videoNum, and singleVideoPrice per picked video otherwise.
     */
    private int originalPrice;
    private int singleVideoPrice;
    private int currentPrice;
    private int videoNum;

    private JSONObject courseDetail;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_coures_list;
    }

    @Override
    protected void initView() {
        super.initView();
        initRv();
    }

    /**
     * This must run after initView, because it writes the button label and notifies
     * videoListAdapter. A missing key throws JSONException, which is caught and printed; the
     * fields read so far stay updated and the rest stay as before.
     */
    public void setData(JSONArray jsonArray,JSONObject courseDetail) {
        try {
            this.courseDetail  = courseDetail;


            id = courseDetail.getString("id");
            int isFreeint = courseDetail.getInt("isFree");
            if (isFreeint==0){
                isFree = false;
            }else {
                isFree = true;
                coures_tv_gm.setText("加入学习");
            }

            originalPrice = courseDetail.getInt("originalPrice");
            singleVideoPrice = courseDetail.getInt("singleVideoPrice");
            currentPrice = courseDetail.getInt("currentPrice");
            videoNum = courseDetail.getInt("videoNum");
            // The list is cleared first so a repeated call replaces the rows instead of appending
            // to them.
            detailData.clear();
            sectionList = jsonArray;
            List<JSONObject> data = Utils.jsonGetList(jsonArray);
            for (int i = 0; i < data.size(); i++) {
                List<JSONObject> list = new ArrayList<>();
                // put returns the same object, so the flag is stored in the JSON itself. Sections
                // start unselected and videos start selected, so by default checkout includes
                // every unplayable video.
                detailData.add(new GoodCourseItem(1, 4, data.get(i).put("isSelect", false)));
                JSONArray videoList = data.get(i).getJSONArray("videoList");
                for (int j = 0; j < videoList.length(); j++) {
                    detailData.add(new GoodCourseItem(2, 4, videoList.getJSONObject(j).put("isSelect", true)));
                }
            }


            // The flag stays true only if no video has an empty aliyun_media_id. A course with no
            // videos also leaves it true.
            boolean  allWatchable = true;

            for (int i = 0; i < detailData.size(); i++) {
                if (detailData.get(i).getItemType()==2){
                    String videoId = detailData.get(i).getData().getString("aliyun_media_id");

                  if (StringUtil.isEmpty(videoId)){
                      if (detailData.get(i).getItemType() ==2 ) {           //课节
                          allWatchable =false;
                      }
                  }
                }
            }


            // This overrides the isFree value read above, so a paid course whose videos all have a
            // media id enrolls instead of checking out.
            if (allWatchable){
                isFree =true;
                coures_tv_gm.setText("立即学习");
            }

            videoListAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private VideoListAdapter videoListAdapter;

    private void initRv() {
        couresDetailFragmentRv.setNestedScrollingEnabled(false);
        // The grid has four columns, and each row's width in columns comes from the span size
        // lookup below.
        couresDetailFragmentRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        videoListAdapter = new VideoListAdapter(detailData);
        videoListAdapter.openLoadAnimation();
        videoListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    switch (detailData.get(position).getItemType()) {
                        case 1:            //剧集
                            break;
                        case 2:            //课节
                            String videoId = detailData.get(position).getData().getString("aliyun_media_id");
                            if (!StringUtil.isEmpty(videoId)){
                                startActivityForResult(new Intent(getActivity(), CourseDetailActivit.class)
                                                .putExtra("videoId",videoId)
                                                .putExtra("data",sectionList.toString())
                                        ,1001);
                            }else {
                                toast("请先购买该课程");
                            }
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        videoListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    switch (detailData.get(position).getItemType()) {
                        case 1:             //剧集
                            boolean isSelect = detailData.get(position).getData().getBoolean("isSelect");          //当前的状态
                            for (int i = 0; i < detailData.size(); i++) {
                                if (detailData.get(position).getData().getInt("isMf")
                                        == detailData.get(i).getData().getInt("isMf")) {
                                    detailData.get(i).getData().put("isSelect", !isSelect);
                                }
                            }
                            videoListAdapter.notifyDataSetChanged();
                            break;
                        case 2:             //课节
                            boolean isSelect2 = detailData.get(position).getData().getBoolean("isSelect");          //当前的状态
                            detailData.get(position).getData().put("isSelect", !isSelect2);         //改变当前的状态
                            videoListAdapter.notifyItemChanged(position);         //刷新数据
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        videoListAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return detailData.get(position).getSpanSize();
            }
        });
        couresDetailFragmentRv.setAdapter(videoListAdapter);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);//获得mRootView
        // Binds the @BindView fields and the @OnClick handler to the root view returned by
        // BaseFragment; onDestroyView releases them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.coures_detail_zx, R.id.coures_detail_gm})
    public void onViewClicked(View view) {
        try {
            switch (view.getId()) {
                case R.id.coures_detail_zx:
                    // The course page's own consult: the same checks and the same chat screen.
                    ((CourseInfoActivity) mActivity).onViewClicked(view);
                    break;
                case R.id.coures_detail_gm:         //立即购买

                    if (isFree){    //已免费
                        getCourseDetailById();
                    }else {
                        CourseInfoActivity activity = (CourseInfoActivity) getActivity();
                        if (!StringUtil.isEmpty(activity.id)) {
                            List<String> courseList = new ArrayList<>();
                            for (int i = 0; i < detailData.size(); i++) {
                                // Only selected videos without a media id, meaning the ones not
                                // yet playable, go into the order.
                                if (detailData.get(i).getItemType() == 2) {
                                    String videoId = detailData.get(i).getData().getString("aliyun_media_id");
                                    if (StringUtil.isEmpty(videoId)){
                                        if (detailData.get(i).getItemType() == 2 && detailData.get(i).getData().getBoolean("isSelect")) {           //课节
                                            courseList.add(detailData.get(i).getData().getString("id"));
                                        }
                                    }
                                }
                            }

                            int money;

                            // Example: with videoNum 10 and singleVideoPrice 5, picking 3 videos
                            // gives 15 and picking all 10 gives currentPrice. Playable videos are
                            // never counted, so the count reaches videoNum only when no video is
                            // playable.
                            if (courseList.size() == videoNum) { //全选
                                money = currentPrice;
                            } else {
                                money = singleVideoPrice * courseList.size();
                            }
                            startActivityForResult(new Intent(getActivity(), AccountActivity.class)
                                            .putExtra("courseID", activity.id)
                                            .putExtra("videos", StringUtil.listToStr(courseList))
                                            .putExtra("courseDetail", courseDetail.toString())
                                            .putExtra("money", money)
                                    , 1001);
                        }
                    }

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the same enroll-or-checkout step as the buy button and can be called from outside
     * the fragment. The cast requires the host to be a CourseInfoActivity.
     */
    public void shop() {
        try {
            if (isFree){    //已免费
                getCourseDetailById();
            }else {
                CourseInfoActivity activity = (CourseInfoActivity) getActivity();
                if (!StringUtil.isEmpty(activity.id)) {
                    List<String> courseList = new ArrayList<>();
                    for (int i = 0; i < detailData.size(); i++) {
                        if (detailData.get(i).getItemType() == 2) {
                            String videoId = detailData.get(i).getData().getString("aliyun_media_id");
                            if (StringUtil.isEmpty(videoId)){
                                if (detailData.get(i).getItemType() == 2 && detailData.get(i).getData().getBoolean("isSelect")) {           //课节
                                    courseList.add(detailData.get(i).getData().getString("id"));
                                }
                            }
                        }
                    }

                    int money;

                    if (courseList.size() == videoNum) { //全选
                        money = currentPrice;
                    } else {
                        money = singleVideoPrice * courseList.size();
                    }
                    startActivityForResult(new Intent(getActivity(), AccountActivity.class)
                                    .putExtra("courseID", activity.id)
                                    .putExtra("videos", StringUtil.listToStr(courseList))
                                    .putExtra("courseDetail", courseDetail.toString())
                                    .putExtra("money", money)
                            , 1001);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Enrolls by posting an order with payType 3 and at most one video id, because the loop stops
     * at the first selected video. An empty row list shows a toast and returns before the loading
     * indicator appears. closeLoding follows the try block, so the indicator also closes when the
     * response is not valid JSON.
     */
    private void  getCourseDetailById() throws JSONException {
        List<String> courseList = new ArrayList<>();
        if (detailData.size()==0){
            toast("暂无课程");
            return;
        }
        for (int i = 0; i <detailData.size() ; i++) {
            if (detailData.get(i).getItemType()==2){
                if (detailData.get(i).getData().getBoolean("isSelect")){
                    courseList.add(detailData.get(i).getData().getString("id"));
                    break;
                }
            }
        }
        showLoding(true);
        ViseHttp.POST("https://api.app.example/course/submitVideoOrder")
                .addForm("courseID",id)
                .addForm("videos", StringUtil.listToStr(courseList))
                .addForm("payType",3)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            int suc = object.getInt("success");
                            // A success value of 1 reports a new enrollment, and any other value
                            // is reported as already joined.
                            if (suc==1){
                                toast("加入学习成功");
                            }else {
                                toast("已加入");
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

}
