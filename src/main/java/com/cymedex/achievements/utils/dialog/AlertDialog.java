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
 * A question with a title, a message and up to two buttons; either button closes the dialog and
 * then runs its listener.
 */
public class AlertDialog {
    public Context context;
    public Dialog dialog;
    public TextView title, msg;
    public LinearLayout buttons;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        int pad = DipToPxUtils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, 0);
        msg = new TextView(context);
        msg.setGravity(Gravity.CENTER);
        msg.setPadding(pad, pad, pad, pad);
        buttons = new LinearLayout(context);
        root.addView(title);
        root.addView(msg);
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return this;
    }

    public AlertDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public AlertDialog setMsg(String text) {
        msg.setText(text);
        return this;
    }

    private AlertDialog button(String text, String color, View.OnClickListener listener, int index) {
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
        return this;
    }

    /** The right-hand button. */
    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return button(text, "#037BFF", listener, Integer.MAX_VALUE);
    }

    /** The left-hand button. */
    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return button(text, "#333333", listener, 0);
    }

    public void show() {
        dialog.show();
    }
}
