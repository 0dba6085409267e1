/*
 * Binds a course entry with its title, current price, buyer count, detail image and a
 * struck-through original price. It then uses isFree to choose between showing the two prices and
 * showing the free label. Each key read with a get method is required. A missing or wrongly typed
 * key throws JSONException, which is printed and leaves the remaining views of that row as they
 * were.
 */
package tech.jalrovel.yjxy.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.Utils;

public class JXHKAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public JXHKAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_jxhk, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            helper.setText(R.id.jxhk_itme_title, StringUtil.judgeString(item.getString("courseTitle")));
            helper.setText(R.id.jxhk_itme_xj, StringUtil.judgeString("¥" + Utils.doubleFor2(item.getDouble("currentPrice"))));
            helper.setText(R.id.jxhk_itme_looknun, StringUtil.judgeString(item.getString("buyTimes")) + "人学过");
            Glide.with(mContext).load(item.getString("detailImgUrl")).into((ImageView)helper.getView(R.id.jxhk_itme_img));
            TextView jxhk_itme_yj = helper.getView(R.id.jxhk_itme_yj);
            jxhk_itme_yj.setText(StringUtil.judgeString("¥" + Utils.doubleFor2(item.getDouble("originalPrice"))));
            // setFlags replaces every paint flag with strike-through alone, which also clears
            // others such as anti-aliasing.
            jxhk_itme_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            int isFree = item.getInt("isFree");
            // Only isFree equal to 0 shows the prices. Any other value, such as 1, hides both
            // prices and shows the free label.
            if (isFree == 0) {
                helper.setVisible(R.id.jxhk_itme_mianfei, false);
                helper.setVisible(R.id.jxhk_itme_yj, true);
                helper.setVisible(R.id.jxhk_itme_xj, true);
            } else {
                helper.setVisible(R.id.jxhk_itme_yj, false);
                helper.setVisible(R.id.jxhk_itme_xj, false);
                helper.setVisible(R.id.jxhk_itme_mianfei, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
