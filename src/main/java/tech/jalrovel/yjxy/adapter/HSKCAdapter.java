/*
 * Binds class listings from JSONObjects: a cover image with a corner transform of 2, the class
 * name, the description, and a line combining class size and monthly fee, with each text passed
 * through StringUtil.judgeString.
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
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.loader.CornersTransform;

public class HSKCAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {


    public HSKCAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_hskc, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            Glide.with(mContext).load(item.getString("classUrl")).transform(new CornersTransform(mContext, 2)).into((ImageView) helper.getView(R.id.hskc_itme_img));
            helper.setText(R.id.hskc_item_name, StringUtil.judgeString(item.getString("className")));
            helper.setText(R.id.hskc_item_info, StringUtil.judgeString(item.getString("classDesc")));
            helper.setText(R.id.hskc_item_num, "班级人数"+StringUtil.judgeString(item.getString("classmateNum"))+"人/班　学费: ¥" +
                    StringUtil.judgeString(item.getString("classMoney") + "/月"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
