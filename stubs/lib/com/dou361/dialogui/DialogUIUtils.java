/*
 * Stand-in for DialogUI's DialogUIUtils (library not served by any registry here), written from
 * the app's calls: a loading dialog (spinner and message) built in code, and dismissing dialogs.
 */
package com.dou361.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dou361.dialogui.bean.BuildBean;

public class DialogUIUtils {

    /** Describes a loading dialog; BuildBean.show() makes and shows it. */
    public static BuildBean showLoading(Context context, CharSequence msg, boolean isVertical, boolean cancleable,
                                        boolean outsideTouchable, boolean isWhiteBg) {
        return new BuildBean(context, msg, isVertical, cancleable, outsideTouchable, isWhiteBg);
    }

    /** Dismisses each dialog that is showing; null ones are skipped. */
    public static void dismiss(DialogInterface... dialogs) {
        if (dialogs == null) {
            return;
        }
        for (DialogInterface dialog : dialogs) {
            if (dialog instanceof Dialog ? ((Dialog) dialog).isShowing() : dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
