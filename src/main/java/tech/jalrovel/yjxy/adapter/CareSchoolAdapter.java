/*
 * Binds organization rows from JSON. The "org_imgs" field is a string holding a JSON array; it is
 * parsed, and the first entry's "image_thumbnail" is shown next to the organization's name and its
 * description.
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

public class CareSchoolAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public CareSchoolAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_careschool, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            // Every backslash is stripped before parsing, so escaped quotes inside the stored text
            // become plain JSON quotes.
            JSONArray org_imgs = new JSONArray(item.getString("org_imgs").replaceAll("\\\\", ""));
            // Only the first image's thumbnail is shown. When the array is empty, a recycled
            // row's image and any load still pending for it are cleared.
            if (org_imgs.length() > 0) {
                Glide.with(mContext).load(org_imgs.getJSONObject(0).getString("image_thumbnail"))
                        .into((ImageView) helper.getView(R.id.item_caretecher_img));
            } else {
                Glide.clear((ImageView) helper.getView(R.id.item_caretecher_img));
            }
            // The description goes through StringUtil.toDBC before it is shown; the name is shown
            // as received.
            helper.setText(R.id.item_caretecher_info, StringUtil.toDBC(item.getString("org_desc")));
            helper.setText(R.id.item_caretecher_name, item.getString("org_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
