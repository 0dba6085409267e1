/*
 * Stand-in for DropDownMenu (com.yyydjk.library; not served by any registry here), written from
 * FiltrateActivity's calls: a row of tab headers over the content view; a tab opens its popup view
 * over the content (with a dimmed mask that closes it), a second click on it closes it again.
 */
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {
    private static final int TEXT_COLOR = Color.DKGRAY;
    private static final int SELECTED_COLOR = Color.rgb(0x33, 0x99, 0xFF);

    private final LinearLayout tabs;
    private final FrameLayout container;
    private final List<TextView> tabViews = new ArrayList<>();
    private final List<View> popupViews = new ArrayList<>();
    private View mask;
    private int openTab = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(Color.WHITE);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** One tab per text; popupViews gives each tab's panel, in the same order. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        tabs.removeAllViews();
        tabViews.clear();
        container.removeAllViews();
        this.popupViews.clear();
        openTab = -1;
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mask = new View(getContext());
        mask.setBackgroundColor(Color.argb(136, 0, 0, 0));
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        container.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(TEXT_COLOR);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openTab == index) {
                        closeMenu();
                    } else {
                        open(index);
                    }
                }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
            // A tab past the end of popupViews just gets no panel in this stub, unlike the
            // DropDownMenu library, which throws IllegalArgumentException when tabTexts and
            // popupViews differ in size.
            if (i < popupViews.size()) {
                View popup = popupViews.get(i);
                if (popup.getBackground() == null) {
                    popup.setBackgroundColor(Color.WHITE);
                }
                popup.setVisibility(GONE);
                container.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                this.popupViews.add(popup);
            }
        }
    }

    /** Sets the text of the tab whose panel is open. */
    public void setTabText(String text) {
        if (openTab != -1) {
            tabViews.get(openTab).setText(text);
        }
    }

    public boolean isShowing() {
        return openTab != -1;
    }

    public void closeMenu() {
        if (openTab != -1) {
            tabViews.get(openTab).setTextColor(TEXT_COLOR);
            if (openTab < popupViews.size()) {
                popupViews.get(openTab).setVisibility(GONE);
            }
            mask.setVisibility(GONE);
            openTab = -1;
        }
    }

    private void open(int index) {
        closeMenu();
        openTab = index;
        tabViews.get(index).setTextColor(SELECTED_COLOR);
        if (index < popupViews.size()) {
            popupViews.get(index).setVisibility(VISIBLE);
        }
        mask.setVisibility(VISIBLE);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
