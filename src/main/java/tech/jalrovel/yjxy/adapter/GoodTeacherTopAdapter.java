/*
 * Feeds a list widget with one text row per string, marking one row as selected with a visible
 * indicator image and a highlight text colour. The selected position lives in selectId and starts
 * at 0. setSelect and setData each replace their state and call notifyDataSetChanged, so getView
 * repaints every visible row against the new selection or list.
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

import tech.jalrovel.yjxy.R;

public class GoodTeacherTopAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> dataList;
    /**
     * Compared with each row's position in getView; a value outside the list's range just leaves
     * every row unselected.
     */
    private int selectId = 0;

    public GoodTeacherTopAdapter(Context context, List<String> list) {
        mContext = context;
        dataList = list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the string at that position, so callers who want
        // the text must read the list they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<String> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String bean = dataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goodteachertop, parent, false);
            holder.tv_name = convertView.findViewById(R.id.goodteacher_item_type);
            holder.img_select = convertView.findViewById(R.id.goodteacher_item_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility and colour, so a recycled row never keeps the selected look
        // from the position it showed before.
        if (position == selectId) {
            holder.img_select.setVisibility(View.VISIBLE);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.home_textcolor2));
        } else {
            holder.img_select.setVisibility(View.INVISIBLE);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.prioity_textcolor3));
        }
        holder.tv_name.setText(bean);
        return convertView;
    }

    public void setSelect(int posion) {
        selectId = posion;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView tv_name;
        ImageView img_select;
    }
}
