/*
 * Lists provinces from JSON objects and highlights the ones whose provincialID matches the id last
 * passed to select. select stores that id and rebinds all rows, and convert gives a matching row a
 * grey rounded background and every other row the ripple background.
 */
package tech.jalrovel.yjxy.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;

public class SelectCityAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    private String id = "";

    public SelectCityAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_selectcity, data);
    }

    /**
     * A null id highlights nothing, because equals(null) is false.
     */
    public void select(String id) {
        this.id = id;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            helper.setText(R.id.item_selectcity_name, item.getString("provincialName"));
            if (item.getString("provincialID").equals(id)) {
                helper.setBackgroundRes(R.id.item_selectcity_name, R.drawable.bg_edit_round_grey3);
            } else {
                helper.setBackgroundRes(R.id.item_selectcity_name, R.drawable.ripple_select_city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
