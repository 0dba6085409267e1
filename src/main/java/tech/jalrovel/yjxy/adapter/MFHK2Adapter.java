/*
 * Binds a course entry into the item_mfhk layout. It first uses isFree to decide whether the price
 * pair or the free label is visible. It then loads the cover with a corner transform of 2 and
 * fills in the title, learner count and both prices. Because visibility is set before the other
 * keys are read, a missing coverUrl or price still leaves the correct labels visible, though their
 * text is left unset.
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

public class MFHK2Adapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {


    public MFHK2Adapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_mfhk, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            int isFree = item.getInt("isFree");
            // 0 means a paid course. Any other integer hides both prices and shows the free label.
            if (isFree == 0) {
                helper.setVisible(R.id.mfhk_itme_mianfei, false);
                helper.setVisible(R.id.jxhk_itme_xj, true);
                helper.setVisible(R.id.jxhk_itme_yj, true);
            } else {
                helper.setVisible(R.id.jxhk_itme_xj, false);
                helper.setVisible(R.id.jxhk_itme_yj, false);
                helper.setVisible(R.id.mfhk_itme_mianfei, true);
            }
            Glide.with(mContext).load(item.getString("coverUrl")).transform(new CornersTransform(mContext, 2)).into((ImageView)helper.getView(R.id.mfhk_itme_img));
            helper.setText(R.id.mfhk_itme_title, item.getString("courseTitle"));
            // buyTimes is read as a string, so a number shows as JSON prints it; for example, 25
            // gives "25人学习过".
            helper.setText(R.id.mfhk_itme_looknun, item.getString("buyTimes") + "人学习过");
            helper.setText(R.id.jxhk_itme_xj, StringUtil.judgeString("¥"+ Utils.doubleFor2(item.getDouble("currentPrice"))));
            TextView jxhk_itme_yj =  helper.getView(R.id.jxhk_itme_yj);
            jxhk_itme_yj.setText(StringUtil.judgeString("¥"+ Utils.doubleFor2(item.getDouble("originalPrice"))));
            // setFlags replaces all paint flags with strike-through only.
            jxhk_itme_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
