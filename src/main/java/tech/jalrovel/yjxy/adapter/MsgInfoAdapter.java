/*
 * Binds reply notifications to item_msg_msg6 rows: the sender name followed by a gray 回复了你:
 * ("replied to you:"), the date, the reply content and the avatar, plus a preview of the post
 * replied to. When last_imgs holds images, the first one is shown. Otherwise the image view is
 * hidden and last_content is shown as text.
 */
package tech.jalrovel.yjxy.adapter;

import android.support.annotation.Nullable;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.StringUtil;

public class MsgInfoAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {
    public MsgInfoAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_msg_msg6, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            // optString gives "" for a missing sender_name. The later keys use getString and throw
            // when absent, which stops the row at that key.
            helper.setText(R.id.item_msg_msg_name, Html.fromHtml(item.optString("sender_name")+"<font color='#9fa5aa'>回复了你:</font>"));
            helper.setText(R.id.item_msg_msg_date, item.getString("create_time"));
            helper.setText(R.id.item_msg_msg_content, item.getString("content"));
            String imgurl = item.getString("sender_avater").replaceAll("\\\\", "");
            GlideUtils.LoadCircleImage(mContext,imgurl.replaceAll("\\\\",""),helper.getView(R.id.item_msg_msg_icon));
            String imgs = item.getString("last_imgs").replaceAll("\\\\", "");
            // In the image branch item_msg_infor_tv is not written, so it keeps whatever text the
            // view held before.
            if (!StringUtil.isEmpty(imgs)) {
                JSONArray imgJson = new JSONArray(imgs);
                helper.setVisible(R.id.item_msg_infor_img,true);
                GlideUtils.LoadImage(mContext,imgJson.getJSONObject(0).getString("image").replaceAll("\\\\",""),helper.getView(R.id.item_msg_infor_img));
            }else {
                helper.setVisible(R.id.item_msg_infor_img,false);
                // getString throws if last_content is missing, after the image view has already
                // been hidden.
                helper.setText(R.id.item_msg_infor_tv,item.getString("last_content"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
