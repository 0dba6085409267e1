/*
 * Shows one course cover image per JSONObject in the grid nested inside teacher cards, loaded
 * through GlideUtils with a corner value of 5.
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
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.StringUtil;

public class GoodTecherImgAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * Uses the item_img layout, the same one ImgAdapter uses.
     */
    public GoodTecherImgAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            // Strips every backslash from cover_url, so an escaped "\/" becomes "/". A missing key
            // throws and skips the row.
            String coverUrl = item.getString("cover_url").replaceAll("\\\\", "");
            // With an empty URL no load is issued, and a recycled row's image and pending load are cleared.
            if (!StringUtil.isEmpty(coverUrl)) {
                GlideUtils.LoadImage(mContext,coverUrl,helper.getView(R.id.mstj_itme_img),5);
            } else {
                Glide.clear((ImageView) helper.getView(R.id.mstj_itme_img));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
