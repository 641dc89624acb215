package com.cymedex.achievements.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymedex.achievements.utils.DipToPxUtils;

/**
 * Asks for one line of text: a title, a field with a hint and up to two buttons; either button
 * closes the dialog and hands the trimmed text to its listener.
 */
public class EditDialog {

    public interface OnTextListener {
        void onClick(String text);
    }

    public Context context;
    public Dialog dialog;
    public TextView title;
    public EditText edit;
    public LinearLayout buttons;

    public EditDialog(Context context) {
        this.context = context;
    }

    public EditDialog builder() {
        int pad = DipToPxUtils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, 0);
        edit = new EditText(context);
        edit.setSingleLine(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(pad, pad, pad, pad);
        buttons = new LinearLayout(context);
        root.addView(title);
        root.addView(edit, lp);
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return this;
    }

    public EditDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public EditDialog setHint(String hint) {
        edit.setHint(hint);
        return this;
    }

    private EditDialog button(String text, String color, OnTextListener listener, int index) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        int pad = DipToPxUtils.dip2px(context, 12);
        view.setPadding(0, pad, 0, pad);
        view.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(edit.getText().toString().trim());
            }
        });
        buttons.addView(view, Math.min(index, buttons.getChildCount()), new LinearLayout.LayoutParams(0, -2, 1));
        return this;
    }

    /** The right-hand button. */
    public EditDialog setPositiveButton(String text, OnTextListener listener) {
        return button(text, "#037BFF", listener, Integer.MAX_VALUE);
    }

    /** The left-hand button. */
    public EditDialog setNegativeButton(String text, OnTextListener listener) {
        return button(text, "#333333", listener, 0);
    }

    public void show() {
        dialog.show();
    }
}
