/*
 * Binds an organisation entry: its name, its description, the first image from its orgImgs list,
 * and a follower count prefixed with 关注.
 */
package tech.jalrovel.yjxy.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.utils.StringUtil;

public class JGTJAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public JGTJAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_jgtj2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            helper.setText(R.id.jgtj_item_jg_name, StringUtil.judgeString(item.getString("orgName")));
            helper.setText(R.id.jgtj_item_jg_info, StringUtil.judgeString(item.getString("orgDesc")));
            // orgImgs arrives as a string holding a JSON array, so backslashes are removed and the
            // string is parsed here. An empty array makes getJSONObject(0) throw, which leaves the
            // image and follower count unset for that row.
            JSONArray orgImgs = new JSONArray(item.getString("orgImgs").replaceAll("\\\\", ""));
            Glide.with(mContext).load(orgImgs.getJSONObject(0).getString("image")).into((ImageView) helper.getView(R.id.mfhk_itme_jg_img));
            // optString gives an empty string when starNum is absent, so this line cannot throw.
            helper.setText(R.id.jgtj_item_jg_num, "关注" + StringUtil.judgeString(item.optString("starNum")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
