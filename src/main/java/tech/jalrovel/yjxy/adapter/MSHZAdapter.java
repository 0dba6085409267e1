/*
 * Binds JSON entries to item_mshz rows: a title with the image count as "(N张)", a person's name
 * and avatar, the first image of the post, and a likes/shares line. All values flow from the
 * item's keys into views in a fixed order inside one try block, so the first failing key stops the
 * rest of the row.
 */
package tech.jalrovel.yjxy.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.StringUtil;

public class MSHZAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {
    public MSHZAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_mshz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            helper.setText(R.id.mshz_itme_title, StringUtil.judgeString(item.getString("title"))+"("+StringUtil.judgeString(item.getString("image_count"))+"张)");
            helper.setText(R.id.mshz_itme_name,StringUtil.judgeString(item.getString("real_name")));
            // imgs holds a JSON array as a string, and every backslash is stripped before parsing.
            // Only element 0's image is used. An empty array makes getJSONObject(0) throw, so the
            // avatar, the image and the 赞 (likes) · 转发 (shares) line stay unset, while the title
            // and name are already written.
            JSONArray imgJson = new JSONArray(item.getString("imgs").replace("\\",""));
            String img = imgJson.getJSONObject(0).getString("image");
            GlideUtils.LoadNotCircleImage(mContext,item.getString("avatar_url"),helper.getView(R.id.mshz_itme_icon));
            GlideUtils.LoadImage(mContext,img,helper.getView(R.id.mshz_itme_img));
            helper.setText(R.id.mshz_itme_look,StringUtil.judgeString(item.getString("zanTimes")) + " 赞 · "+StringUtil.judgeString(item.getString("viewTimes")) + " 转发");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
