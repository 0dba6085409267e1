/*
 * Binds one teacher per JSONObject into a card: name, organisation, a course and purchase count
 * line, a round avatar, an optional latest-course line, and a nested three-column grid of course
 * images built with GoodTecherImgAdapter. Tapping a grid cell opens the video screen for that
 * course's id. Taps on the like view go to the outer adapter's child-click listener. A missing
 * required key throws JSONException, which is printed and stops binding the rest of that row.
 */
package tech.jalrovel.yjxy.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.IntentUtil;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.Utils;

public class GoodTecherAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {


    public GoodTecherAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_ms, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            helper.addOnClickListener(R.id.ms_itme_like);
            helper.setText(R.id.ms_itme_name,item.getString("real_name"));
            helper.setText(R.id.ms_itme_address,item.getString("work_org"));
            helper.setText(R.id.ms_itme_num,item.getString("course_num")+"门课程　|　"+item.getString("pay_num")+"人购买课程");
            GlideUtils.LoadCircleImage(mContext,item.getString("avatar_url"),helper.getView(R.id.ms_itme_icon));
            RecyclerView ms_itme_rv = helper.getView(R.id.ms_itme_rv);
            if (!StringUtil.isEmpty(item.optString("latest_course_name"))) {
                helper.setVisible(R.id.ms_itme_msglayout,true);
                helper.setText(R.id.ms_itme_msg,item.optString("latest_course_name"));
            } else {
                helper.setVisible(R.id.ms_itme_msglayout,false);
            }
            JSONArray courseList = item.getJSONArray("courseList");

            // An empty courseList hides the grid instead of binding an empty adapter. When the
            // list is not empty, a fresh inner adapter and layout manager are created on every
            // bind.
            if (courseList.length()==0) {
                ms_itme_rv.setVisibility(View.GONE);
            } else {
                ms_itme_rv.setVisibility(View.VISIBLE);
                final List<JSONObject> data = Utils.jsonGetList(courseList);
                GoodTecherImgAdapter goodTecherImgAdapter = new GoodTecherImgAdapter(data);
                ms_itme_rv.setNestedScrollingEnabled(false);
                ms_itme_rv.setLayoutManager(new GridLayoutManager(mContext, 3));
                goodTecherImgAdapter.openLoadAnimation();
                goodTecherImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        try {
                            // The context is cast to Activity, so these rows must be shown under
                            // an Activity context. data is the course list captured for this row
                            // when it was bound.
                            IntentUtil.intentVideo((Activity) mContext,data.get(position).getString("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ms_itme_rv.setAdapter(goodTecherImgAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
