/*
 * Backs a DropDownMenu panel with one TextView per string of the list. Rows are built by the
 * overridable createView and reused through convertView. One position is checked at a time:
 * getView gives it the highlight colour and marks it selected, so a subclass's state drawable can
 * follow. setCheckItem moves the check and redraws every row.
 */
package tech.jalrovel.yjxy.adapter.topmenu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tech.jalrovel.yjxy.R;

/**
 * Choices of a DropDownMenu panel, one text row each; the checked one shows in the highlight
 * colour, as in GoodTeacherTopAdapter. Row 0 is checked until setCheckItem says otherwise.
 */
public class GirdDropDownAdapter extends BaseAdapter {
    protected Context context;
    private List<String> list;
    private int checkItemPosition = 0;

    public GirdDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * No range check is made; a position outside the list simply leaves no row checked.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever hands out TextViews, from createView or
        // from an earlier recycled row.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = createView();
        }
        text.setText(list.get(position));
        boolean checked = position == checkItemPosition;
        text.setTextColor(context.getResources().getColor(checked ? R.color.home_textcolor2 : R.color.prioity_textcolor3));
        // Colour and selected state are set on every bind, since a recycled row still carries the
        // state of the position it last showed.
        text.setSelected(checked);
        return text;
    }

    /**
     * A list row: left-aligned text with room around it.
     */
    protected TextView createView() {
        TextView text = new TextView(context);
        int padding = dp(12);
        text.setPadding(padding * 2, padding, padding * 2, padding);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return text;
    }

    /**
     * Converts dp to pixels with the display density and truncates. At density 2.75, dp(3) is 8.25
     * and becomes 8.
     */
    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
