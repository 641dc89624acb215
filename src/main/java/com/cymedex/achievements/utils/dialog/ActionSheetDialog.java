/*
 * Builds a bottom sheet in code. builder() creates the dialog, the choices container and a cancel
 * row. addSheetItem appends choices in order. show displays the sheet. Because every other method
 * uses the dialog and the items container, builder() must be called first.
 */
package com.cymedex.achievements.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymedex.achievements.utils.DipToPxUtils;

/**
 * A sheet of choices at the bottom of the screen with a cancel button under them. A tap on a
 * choice closes the sheet and tells its listener the choice's number, from 1.
 */
public class ActionSheetDialog {

    /**
     * Holds the text colors a choice can have; the color strings are parsed with Color.parseColor
     * when the row is made.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        public final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public Context context;
    public Dialog dialog;
    /**
     * Holds only the choices. The cancel row sits outside it, so the count of its children numbers
     * the choices.
     */
    public LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The grey background shows through the 1 px gaps between choices and the 8 dp gap above
        // cancel, so it acts as the dividers.
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        root.addView(items);
        TextView cancel = item("取消", "#333333");
        cancel.setOnClickListener(v -> dialog.dismiss());
        // Here -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the sheet's width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = DipToPxUtils.dip2px(context, 8);
        root.addView(cancel, lp);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The window is pinned to the bottom and made full width, so the sheet rises from the
            // screen's lower edge.
            window.setLayout(-1, -2);
        }
        return this;
    }

    private TextView item(String text, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(17);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(0, DipToPxUtils.dip2px(context, 14), 0, DipToPxUtils.dip2px(context, 14));
        return view;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        // The number is fixed when the row is added; for example, the third call gets 3, since two
        // choices are already there.
        int which = items.getChildCount() + 1;
        TextView view = item(text, (color == null ? SheetItemColor.Blue : color).color);
        view.setOnClickListener(v -> {
            // The sheet is dismissed before the listener runs, so a listener that opens another
            // dialog does not stack on top of the sheet.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        // Rows after the first get a 1 px top margin, which shows the grey background as a thin
        // divider line.
        lp.topMargin = which == 1 ? 0 : 1;
        items.addView(view, lp);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
