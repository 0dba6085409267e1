/*
 * Binds JSON person entries to item_mstj rows: realName as the title, workOrg in the address view,
 * and bigAvatarUrl loaded as the image. Keys are read in that order with getString. The first
 * missing key throws JSONException, which is only printed, so the image is set only when all three
 * keys exist.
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

public class MSTJAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {
    public MSTJAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_mstj, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            helper.setText(R.id.mstj_itme_title,StringUtil.judgeString(item.getString("realName")));
            helper.setText(R.id.mstj_itme_address, StringUtil.judgeString(item.getString("workOrg")));
            GlideUtils.LoadImage(mContext,item.getString("bigAvatarUrl"),helper.getView(R.id.mstj_itme_img));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
