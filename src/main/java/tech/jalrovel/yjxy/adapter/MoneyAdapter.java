/*
 * Binds JSON payment records to item_money rows: the payer's avatar, nick name, amount and pay
 * time. Fields are read in that order, and a missing key ends the row at that point, with the
 * exception only printed.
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
import tech.jalrovel.yjxy.utils.Utils;

public class MoneyAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {
    public MoneyAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_money, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            // replaceAll takes a regex, so "\\\\" matches one backslash, and every backslash is
            // removed from avatar_url before loading.
            GlideUtils.LoadCircleImage(mContext,item.getString("avatar_url").replaceAll("\\\\",""),helper.getView(R.id.item_money_icon));
            helper.setText(R.id.item_money_userid, item.getString("nick_name"));
            // Utils.doubleFor2 formats order_money with two decimals behind "¥".
            helper.setText(R.id.item_money_money, "¥"+Utils.doubleFor2(item.getDouble("order_money")));
            helper.setText(R.id.item_money_date, item.getString("pay_time"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
