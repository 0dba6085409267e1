/*
 * Binds course cards from JSON: the cover image comes from "coverUrl" and the title from
 * "courseTitle", passed through StringUtil.judgeString.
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
import tech.jalrovel.yjxy.utils.StringUtil;

public class BJJXAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public BJJXAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_bjjx, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // getString throws when a key is absent. A missing cover therefore also skips setting the
        // title, and the error is only printed.
        try {
            GlideUtils.LoadImage(mContext, item.getString("coverUrl"), helper.getView(R.id.bjjx_itme_img));
            helper.setText(R.id.bjjx_itme_title, StringUtil.judgeString(item.getString("courseTitle")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
