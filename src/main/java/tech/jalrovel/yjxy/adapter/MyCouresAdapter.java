/*
 * Binds JSON course entries to item_mycoures rows, reusing the mfhk_itme view ids. It loads
 * cover_url through the four-argument LoadImage, with last argument 5, and sets course_title. A
 * missing cover_url throws JSONException, which is only printed, and the title is then left unset
 * too.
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

public class MyCouresAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {
    public MyCouresAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_mycoures, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            GlideUtils.LoadImage(mContext,item.getString("cover_url"), helper.getView(R.id.mfhk_itme_img),5);
            helper.setText(R.id.mfhk_itme_title, item.getString("course_title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
