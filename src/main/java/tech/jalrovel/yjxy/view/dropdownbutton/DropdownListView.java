package tech.jalrovel.yjxy.view.dropdownbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The choices of one drop-down filter, one row each, under its DropdownButton. A tap on the
 * button asks the container to open or close this list; a tap on a row makes it current, marks
 * it, tells the container and closes the list.
 */
public class DropdownListView extends LinearLayout {
    public DropdownButton button;
    public DropdownItemObject current;
    private Container container;
    private List<DropdownItemObject> items;

    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
    }

    /**
     * Fills the rows from items, selects the one whose id is selectedId (if any) and wires the
     * button.
     */
    public void bind(List<DropdownItemObject> items, DropdownButton button, Container container, int selectedId) {
        this.items = items;
        this.button = button;
        this.container = container;
        current = null;
        for (DropdownItemObject item : items) {
            if (item.id == selectedId) {
                current = item;
                break;
            }
        }
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (final DropdownItemObject item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.getText());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setPadding(padding * 2, padding, padding * 2, padding);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    current = item;
                    markCurrent();
                    DropdownListView.this.container.onSelectionChanged(DropdownListView.this);
                    DropdownListView.this.container.hide();
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        markCurrent();
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getVisibility() == VISIBLE) {
                    DropdownListView.this.container.hide();
                } else {
                    DropdownListView.this.container.show(DropdownListView.this);
                }
            }
        });
    }

    private void markCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(items.get(i) == current ? DropdownButton.COLOR_CHECKED : DropdownButton.COLOR_NORMAL);
        }
    }

    /**
     * The screen that opens, closes and hears from its drop-down lists.
     */
    public interface Container {
        void show(DropdownListView listView);

        void hide();

        void onSelectionChanged(DropdownListView listView);
    }
}
