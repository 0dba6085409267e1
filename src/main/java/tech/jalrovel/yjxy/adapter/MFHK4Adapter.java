/*
 * Binds a course entry into the item_mfhk3 layout like MFHK3Adapter, but reads snake_case keys
 * such as is_free, cover_url, course_title, buy_times, current_price and original_price. The cover
 * is loaded through GlideUtils with a corner value of 2. The free flag is applied first. Any
 * missing key throws JSONException, which is printed and leaves the later views unfilled.
 */
package tech.jalrovel.yjxy.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.Utils;

public class MFHK4Adapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public MFHK4Adapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_mfhk3, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            int isFree = item.getInt("is_free");
            // is_free equal to 0 shows both prices. Any other value shows only the free label.
            if (isFree == 0) {
                helper.setVisible(R.id.mfhk_itme_mianfei, false);
                helper.setVisible(R.id.jxhk_itme_xj, true);
                helper.setVisible(R.id.jxhk_itme_yj, true);
            } else {
                helper.setVisible(R.id.jxhk_itme_xj, false);
                helper.setVisible(R.id.jxhk_itme_yj, false);
                helper.setVisible(R.id.mfhk_itme_mianfei, true);
            }
            GlideUtils.LoadImage(mContext,item.getString("cover_url"),helper.getView(R.id.mfhk_itme_img),2);
            helper.setText(R.id.mfhk_itme_title, item.getString("course_title"));
            helper.setText(R.id.mfhk_itme_looknun, item.getInt("buy_times") + "人学习过");
            // The price is read with getDouble, so a numeric string such as "19.9" works too,
            // while a missing key stops binding here.
            helper.setText(R.id.jxhk_itme_xj, StringUtil.judgeString("¥"+Utils.doubleFor2(item.getDouble("current_price"))));
            TextView jxhk_itme_yj =  helper.getView(R.id.jxhk_itme_yj);
            jxhk_itme_yj.setText(StringUtil.judgeString("¥"+Utils.doubleFor2(item.getDouble("original_price"))));
            // setFlags replaces all paint flags with strike-through alone.
            jxhk_itme_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
