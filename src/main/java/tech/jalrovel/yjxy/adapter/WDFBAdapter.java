/*
 * Lists the user's published courses from JSON objects. Each row shows a cover image loaded by
 * Glide with a CornersTransform, the course title, and one gray info line built from the publish
 * time and the purchase count.
 */
package tech.jalrovel.yjxy.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.utils.loader.CornersTransform;

public class WDFBAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {


    public WDFBAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_mycoures, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            Glide.with(mContext).load(item.getString("coverUrl")).transform(new CornersTransform(mContext, 2)).into((ImageView) helper.getView(R.id.mfhk_itme_img));
            helper.setText(R.id.mfhk_itme_title, item.getString("courseTitle"));
            helper.setTextColor(R.id.jxhk_itme_xj, mContext.getResources().getColor(R.color.gray_pressed));
            // substring(0,10) keeps the first ten characters of createTime, so the value needs at
            // least ten. With a buyTimes of 12, the line ends with "| 12人购买".
            helper.setText(R.id.jxhk_itme_xj, "发布时间:"+item.getString("createTime").substring(0,10)+" | "+item.getString("buyTimes")+"人购买");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
