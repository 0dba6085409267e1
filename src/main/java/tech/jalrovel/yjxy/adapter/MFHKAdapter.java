/*
 * Binds each JSON course object to an item_mfhk row: the cover image from coverUrl, the title from
 * courseTitle, and buyTimes followed by 人学过 ("people have studied"). Keys are read with getString,
 * so a missing key throws JSONException, which is only printed, and every view after that point in
 * the row stays unset.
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

public class MFHKAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {
    public MFHKAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_mfhk, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            GlideUtils.LoadImage(mContext,item.getString("coverUrl"), helper.getView(R.id.mfhk_itme_img));
            helper.setText(R.id.mfhk_itme_title,StringUtil.judgeString(item.getString("courseTitle")));
            helper.setText(R.id.mfhk_itme_looknun,StringUtil.judgeString(item.getString("buyTimes"))+"人学过");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
