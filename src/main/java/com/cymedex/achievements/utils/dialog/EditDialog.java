package com.cymedex.achievements.utils.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cymedex.achievements.utils.DipToPxUtils;

/**
 * Asks for one line of text: a title, a field with a hint and up to two buttons; either button
 * closes the dialog and hands the trimmed text to its listener.
 */
public class EditDialog extends TitledDialog {

    public interface OnTextListener {
        void onClick(String text);
    }

    public EditText edit;

    public EditDialog(Context context) {
        super(context);
    }

    public EditDialog builder() {
        int pad = DipToPxUtils.dip2px(context, 16);
        edit = new EditText(context);
        edit.setSingleLine(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(pad, pad, pad, pad);
        build(edit, lp);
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

    /** The right-hand button. */
    public EditDialog setPositiveButton(String text, OnTextListener listener) {
        addButton(text, "#037BFF", listener == null ? null : v -> listener.onClick(edit.getText().toString().trim()), Integer.MAX_VALUE);
        return this;
    }

    /** The left-hand button. */
    public EditDialog setNegativeButton(String text, OnTextListener listener) {
        addButton(text, "#333333", listener == null ? null : v -> listener.onClick(edit.getText().toString().trim()), 0);
        return this;
    }
}
