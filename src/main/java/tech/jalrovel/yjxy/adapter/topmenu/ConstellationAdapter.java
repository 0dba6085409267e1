/*
 * Turns the base drop-down rows into centred, padded cells, each with a rounded stroked frame. The
 * frame follows the row's selected state, which GirdDropDownAdapter.getView sets on the checked
 * choice.
 */
package tech.jalrovel.yjxy.adapter.topmenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

import tech.jalrovel.yjxy.R;

/**
 * The price panel's grid: each choice is a framed cell, the checked one framed in the highlight
 * colour.
 */
public class ConstellationAdapter extends GirdDropDownAdapter {
    public ConstellationAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected TextView createView() {
        // Starts from the base row, so the 14sp text size is kept, then replaces its padding with
        // 8dp on every side and centres the text.
        TextView text = super.createView();
        int padding = dp(8);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        // StateListDrawable uses the first state that matches, and the empty set matches every
        // state, so the selected entry must be added before it.
        StateListDrawable frame = new StateListDrawable();
        frame.addState(new int[]{android.R.attr.state_selected}, frame(R.color.home_textcolor2));
        frame.addState(new int[]{}, frame(R.color.prioity_textcolor3));
        text.setBackgroundDrawable(frame);
        return text;
    }

    /**
     * Each call builds a new drawable, so the two states never share one instance.
     */
    private GradientDrawable frame(int colorRes) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dp(3));
        shape.setStroke(dp(1), context.getResources().getColor(colorRes));
        return shape;
    }
}
