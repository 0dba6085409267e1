/*
 * Binds related-course rows from JSON objects with snake_case keys: title, current price,
 * struck-through original price, learner count and a Glide cover with rounded corners. Both prices
 * are written before is_free is read, and is_free then decides whether the prices or the free
 * label are visible. Because the visibility step comes last, a missing key earlier in the block
 * aborts binding before it, and the row keeps the visibility the recycled holder had.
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

public class XGKCAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public XGKCAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_xgkc, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            helper.setText(R.id.jxhk_itme_title, StringUtil.judgeString(item.getString("course_title")));
            helper.setText(R.id.jxhk_itme_xj,StringUtil.judgeString("¥"+Utils.doubleFor2(item.getDouble("current_price"))));
            // buy_times is read as a string, so 35 shows "35人学过".
            helper.setText(R.id.jxhk_itme_looknun,StringUtil.judgeString(item.getString("buy_times"))+"人学过");
            Glide.with(mContext).load(item.getString("cover_url")).transform(new CornersTransform(mContext, 2)).into((ImageView) helper.getView(R.id.jxhk_itme_img));
            TextView yj = helper.getView(R.id.jxhk_itme_yj);
            yj.setText(StringUtil.judgeString("¥"+Utils.doubleFor2(item.getDouble("original_price"))));
            //删除线
            yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // An is_free of 0 shows both prices and hides the free label; any other value, say 1,
            // hides the prices and shows the label.
            int isFree = item.getInt("is_free");
            if(isFree == 0){
                helper.setVisible(R.id.jxhk_itme_mf,false);
                helper.setVisible(R.id.jxhk_itme_xj, true);
                helper.setVisible(R.id.jxhk_itme_yj,true);
            }else{
                helper.setVisible(R.id.jxhk_itme_xj, false);
                helper.setVisible(R.id.jxhk_itme_yj,false);
                helper.setVisible(R.id.jxhk_itme_mf,true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
