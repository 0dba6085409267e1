/*
 * Provides a ListView adapter for a province list with a single highlighted row. selectId starts
 * empty, and in that state the first row shows as selected. setSelect stores an id and redraws, so
 * the marker moves to rows whose "provincialID" matches. Rows reuse their views through a holder
 * kept in each view's tag.
 */
package tech.jalrovel.yjxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.utils.StringUtil;

public class GoodSchoolTopAdapter extends BaseAdapter {
    private Context mContext;
    private List<JSONObject> dataList;
    /**
     * Empty until setSelect is called. While it is empty, position 0 counts as selected.
     */
    private String selectId = "";


    public GoodSchoolTopAdapter(Context context, List<JSONObject> list) {
        this.mContext = context;
        this.dataList = list;
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the JSON object; callers should read dataList for the
        // row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference, not its contents, then redraws.
     */
    public void setData(List<JSONObject> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            final JSONObject bean = dataList.get(position);
            ViewHolder viewHolder;
            // Inflated only when no recycled view is offered. Otherwise the holder stored in the
            // tag is reused, which avoids repeated findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goodteachertop, parent, false);
                viewHolder.tv_name = convertView.findViewById(R.id.goodteacher_item_type);
                viewHolder.img_select = convertView.findViewById(R.id.goodteacher_item_select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Example: with selectId "" only row 0 is marked. After setSelect("12"), only rows
            // whose provincialID is "12" are marked, and row 0 no longer is unless it matches.
            if (bean.getString("provincialID").equals(selectId) ||(position == 0 && StringUtil.isEmpty(selectId))) {
                viewHolder.img_select.setVisibility(View.VISIBLE);
                viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.home_textcolor2));
            } else {
                // INVISIBLE keeps the marker's space, so names stay aligned whether or not a row
                // is selected.
                viewHolder.img_select.setVisibility(View.INVISIBLE);
                viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.prioity_textcolor3));
            }

            viewHolder.tv_name.setText(bean.getString("provincialName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView tv_name;
        ImageView img_select;
    }

    /**
     * Takes a provincialID and redraws the list.
     */
    public void setSelect(String provincialId) {
        this.selectId = provincialId;
        notifyDataSetChanged();
    }


}
