/*
 * Binds a course entry into the item_mfhk3 layout with the same steps as MFHK2Adapter, except that
 * the image comes from detailImgUrl and buyTimes is read as an int. The free state is applied
 * before the image and texts, so a later JSONException still leaves the right price or free label
 * visible.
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
import tech.jalrovel.yjxy.utils.loader.CornersTransform;

public class MFHK3Adapter  extends BaseQuickAdapter<JSONObject, BaseViewHolder> {


    public MFHK3Adapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_mfhk3, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            int isFree = item.getInt("isFree");
            // isFree equal to 0 shows the current and original prices. Any other value shows only
            // the free label.
            if (isFree == 0) {
                helper.setVisible(R.id.mfhk_itme_mianfei, false);
                helper.setVisible(R.id.jxhk_itme_xj, true);
                helper.setVisible(R.id.jxhk_itme_yj, true);
            } else {
                helper.setVisible(R.id.jxhk_itme_xj, false);
                helper.setVisible(R.id.jxhk_itme_yj, false);
                helper.setVisible(R.id.mfhk_itme_mianfei, true);
            }
            Glide.with(mContext).load(item.getString("detailImgUrl")).transform(new CornersTransform(mContext, 2)).into((ImageView)helper.getView(R.id.mfhk_itme_img));
            helper.setText(R.id.mfhk_itme_title, item.getString("courseTitle"));
            // getInt accepts a numeric string such as "25" but throws for non-numeric text or a
            // missing key, which leaves the price labels below unfilled.
            helper.setText(R.id.mfhk_itme_looknun, item.getInt("buyTimes") + "人学习过");
            helper.setText(R.id.jxhk_itme_xj, StringUtil.judgeString("¥"+Utils.doubleFor2(item.getDouble("currentPrice"))));
            TextView jxhk_itme_yj =  helper.getView(R.id.jxhk_itme_yj);
            jxhk_itme_yj.setText(StringUtil.judgeString("¥"+Utils.doubleFor2(item.getDouble("originalPrice"))));
            // setFlags also drops any other paint flags, leaving strike-through as the only one.
            jxhk_itme_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
