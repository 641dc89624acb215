package com.cymedex.achievements.utils.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymedex.achievements.utils.DipToPxUtils;

/**
 * A question with a title, a message and up to two buttons; either button closes the dialog and
 * then runs its listener.
 */
public class AlertDialog extends TitledDialog {
    public TextView msg;

    public AlertDialog(Context context) {
        super(context);
    }

    public AlertDialog builder() {
        int pad = DipToPxUtils.dip2px(context, 16);
        msg = new TextView(context);
        msg.setGravity(Gravity.CENTER);
        msg.setPadding(pad, pad, pad, pad);
        build(msg, new LinearLayout.LayoutParams(-1, -2));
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

    /** The right-hand button. */
    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        addButton(text, "#037BFF", listener, Integer.MAX_VALUE);
        return this;
    }

    /** The left-hand button. */
    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        addButton(text, "#333333", listener, 0);
        return this;
    }
}
