package com.cymedex.achievements.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymedex.achievements.utils.DipToPxUtils;

/**
 * What the alert and edit dialogs share: a title, a view of their own below it and a row of
 * buttons; a button closes the dialog, then runs its listener.
 */
class TitledDialog {
    public Context context;
    public Dialog dialog;
    public TextView title;
    public LinearLayout buttons;

    TitledDialog(Context context) {
        this.context = context;
    }

    void build(View middle, LinearLayout.LayoutParams params) {
        int pad = DipToPxUtils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, 0);
        buttons = new LinearLayout(context);
        root.addView(title);
        root.addView(middle, params);
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    /**
     * A button at index in the row (past the end: last), in colour.
     */
    void addButton(String text, String color, View.OnClickListener listener, int index) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        int pad = DipToPxUtils.dip2px(context, 12);
        view.setPadding(0, pad, 0, pad);
        view.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        buttons.addView(view, Math.min(index, buttons.getChildCount()), new LinearLayout.LayoutParams(0, -2, 1));
    }

    public void show() {
        dialog.show();
    }
}
