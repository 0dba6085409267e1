/*
 * Stand-in for DialogUI's BuildBean (library not served by any registry here): holds what
 * DialogUIUtils.showLoading was given and builds the loading dialog in code when shown.
 */
package com.dou361.dialogui.bean;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Keeps what DialogUIUtils.showLoading was given; show() builds a title-less dialog in code, a
 * rounded box padded by 20 dp with a spinner and the message, either white with dark grey text or
 * translucent black with white text.
 */
public class BuildBean {
    private final Context context;
    private final CharSequence msg;
    private final boolean isVertical;
    private final boolean cancleable;
    private final boolean outsideTouchable;
    private final boolean isWhiteBg;

    public BuildBean(Context context, CharSequence msg, boolean isVertical, boolean cancleable,
                     boolean outsideTouchable, boolean isWhiteBg) {
        this.context = context;
        this.msg = msg;
        this.isVertical = isVertical;
        this.cancleable = cancleable;
        this.outsideTouchable = outsideTouchable;
        this.isWhiteBg = isWhiteBg;
    }

    /** Shows the loading dialog and returns it. */
    public Dialog show() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * density);
        background.setColor(isWhiteBg ? Color.WHITE : Color.argb(204, 0, 0, 0));
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(isWhiteBg ? Color.DKGRAY : Color.WHITE);
        text.setPadding(pad / 2, pad / 2, pad / 2, 0);
        box.addView(text);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancleable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        dialog.show();
        return dialog;
    }
}
