/*
 * Shows teachers as image-and-name cells from JSON objects, loading teacherUrl through GlideUtils
 * and showing teacherName.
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

public class YXSZAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public YXSZAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_yxsz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {

        try {
            // The image is requested first, so a missing teacherUrl throws a JSONException before
            // the name is set, and the name view keeps its earlier text.
            GlideUtils.LoadImage(mContext, item.getString("teacherUrl"), helper.getView(R.id.yxsz_itme_img));
            helper.setText(R.id.yxsz_itme_title, StringUtil.judgeString(item.getString("teacherName")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
