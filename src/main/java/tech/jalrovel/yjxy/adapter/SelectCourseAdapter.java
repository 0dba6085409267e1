/*
 * Shows selectable course tags from JSON objects and marks every tag whose "id" appears in a list
 * supplied through selectId. selectId keeps a reference to the caller's list and rebinds all rows.
 * convert then scans that list for the row's id and uses the grey rounded background for a match
 * and the grey ripple otherwise.
 */
package tech.jalrovel.yjxy.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;

public class SelectCourseAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    List ids = new ArrayList<>();

    public SelectCourseAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_selectcourse, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            boolean unselected = true;
            for (int i = 0; i < ids.size(); i++) {
                // Matching calls equals on the list element, so the ids must be Strings; an
                // Integer 7 never equals "7".
                if (ids.get(i).equals(item.getString("id")))
                    unselected = false;
            }
            if (!unselected) {
                helper.setBackgroundRes(R.id.item_selectcourose_tv, R.drawable.bg_edit_round_grey3);
            } else {
                helper.setBackgroundRes(R.id.item_selectcourose_tv, R.drawable.ripple_bg_gray);
            }
            helper.setText(R.id.item_selectcourose_tv, item.getString("text"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void selectId(List ids) {
        this.ids = ids;
        notifyDataSetChanged();
    }

}
