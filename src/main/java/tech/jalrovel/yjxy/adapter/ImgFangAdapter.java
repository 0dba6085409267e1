/*
 * Shows one thumbnail per JSONObject from image_thumbnail, with backslashes removed, in the
 * item_img_fang layout.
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

public class ImgFangAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {


    public ImgFangAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_img_fang, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            // Unlike ImgAdapter, there is no empty-URL branch here, and the GlideUtils overload
            // without a corner value is used. A missing key prints the exception and leaves the
            // image untouched.
            GlideUtils.LoadImage(mContext, item.getString("image_thumbnail").replaceAll("\\\\", ""),
                    helper.getView(R.id.mstj_itme_img));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
