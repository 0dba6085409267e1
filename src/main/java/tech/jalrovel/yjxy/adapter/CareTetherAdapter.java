/*
 * Binds teacher rows from JSON: a circular avatar, the name, the workplace, and a one-line summary
 * of course count and buyer count.
 */
package tech.jalrovel.yjxy.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.utils.GlideUtils;

public class CareTetherAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public CareTetherAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_caretecher, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            GlideUtils.LoadCircleImage(mContext, item.getString("avatar_url"), helper.getView(R.id.item_caretecher_icon));
            helper.setText(R.id.item_caretecher_name, item.getString("real_name"));
            helper.setText(R.id.item_caretecher_address, item.getString("work_org"));
            // course_num is read as text and pay_num as an int. For example, "3" and 12 give "3门课
            // | 12人购买". A non-numeric pay_num throws, and the summary is left unset.
            helper.setText(R.id.item_caretecher_info, item.getString("course_num") + "门课" + " | " + item.getInt("pay_num") + "人购买");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
