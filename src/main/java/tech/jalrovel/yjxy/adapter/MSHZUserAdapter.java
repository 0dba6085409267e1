/*
 * Binds JSON entries to item_mshzuser rows: a title with imageCount appended as "(N张)", and the
 * first image of the imgs array, loaded by Glide through CornersTransform with argument 2.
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
import tech.jalrovel.yjxy.utils.loader.CornersTransform;

public class MSHZUserAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {
    public MSHZUserAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_mshzuser, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            // getInt accepts a number or a numeric string. A missing or non-numeric imageCount
            // throws before the title is set, so the image is skipped too.
            helper.setText(R.id.mshz_itme_title,StringUtil.judgeString(item.getString("title"))+"("+item.getInt("imageCount")+"张)");
            // Backslashes are stripped so the stored array string parses. An empty array throws at
            // getJSONObject(0) and no image is loaded.
            JSONArray imgJson = new JSONArray(item.getString("imgs").replace("\\",""));
            String img = imgJson.getJSONObject(0).getString("image");
            Glide.with(mContext).load(img)
                    .transform(new CornersTransform(mContext, 2))
                    .into((ImageView) helper.getView(R.id.mshz_itme_img));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
