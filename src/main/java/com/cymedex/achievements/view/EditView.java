/*
 * A centred dialog with one text field and an optional second button. The constructor supplies the
 * title and initial text. With a Click callback, confirm passes the trimmed, non-empty input to
 * click.ok and the second button calls click.err. Without one, both buttons just close.
 * Constructors assign click and showErr before init reads them, and the AlertDialog is created on
 * the first showDialog and reused.
 */
package com.cymedex.achievements.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.utils.ToastUtil;

public class EditView {
    public interface Click {
        void ok(String text);
        void err();
    }

    public TextView tv, title;
    public Context context;
    public TextView ok_tv;
    public TextView ok_err;
    public TextView ok_err_view;
    public View timerCommonView;
    public AlertDialog dialog;
    public Click click;
    /**
     * Read only during init, so it matters only when given to the constructor; when true, it shows
     * both ok_err and its companion view.
     */
    public boolean showErr = false;

    private void init() {
        timerCommonView = LayoutInflater.from(context).inflate(R.layout.e_view, null);
        ok_tv = timerCommonView.findViewById(R.id.ok_tv);
        tv = timerCommonView.findViewById(R.id.tv);
        ok_err = timerCommonView.findViewById(R.id.ok_err);
        ok_err_view = timerCommonView.findViewById(R.id.ok_err_view);
        title = timerCommonView.findViewById(R.id.title);
        if (showErr) {
            ok_err.setVisibility(View.VISIBLE);
            ok_err_view.setVisibility(View.VISIBLE);
        }
        // Without a callback, both buttons dismiss; with one, neither dismisses, so the callback
        // owner closes the dialog.
        if (click == null) {
            ok_tv.setOnClickListener((V) -> {
                dismissDialog();
            });
            ok_err.setOnClickListener((V) -> {
                dismissDialog();
            });
        } else {
            ok_tv.setOnClickListener((V) -> {
                // Trimming first means an input of "  " is treated as empty and shows the toast
                // instead of calling ok.
                String content = tv.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入正确！");
                } else {
                    click.ok(content);
                }
            });
            ok_err.setOnClickListener((V) -> {
                click.err();
            });
        }
    }

    public EditView(Context context, String text) {
        this.context = context;
        initView(text);
    }

    public EditView(Context context, String title, String text) {
        this.context = context;
        initView(title, text);
    }

    public EditView(Context context, String title, String text, boolean showErr, Click click) {
        this.context = context;
        this.click = click;
        this.showErr = showErr;
        initView(title, text);
    }

    public EditView(Context context, Click click) {
        this.context = context;
        this.click = click;
        initView(null, null);
    }

    /**
     * Sets only the field text; the title keeps its layout value.
     */
    private void initView(String text) {
        init();
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
    }

    /**
     * Each call inflates a fresh view and rebinds the fields; a shown dialog picks it up only on
     * the next showDialog.
     */
    public void initView(String title, String text) {
        init();
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
    }

    /**
     * dialog is null until the first showDialog, which resets cancelable to false, so call this
     * after it.
     */
    public void setClickable(boolean clickable) {
        dialog.setCancelable(clickable);
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
        }
        dialog.show();
        // Content is set after show() because show() runs the AlertDialog setup, which would
        // replace an earlier view.
        dialog.getWindow().setContentView(timerCommonView);
        dialog.getWindow().setWindowAnimations(R.style.style_dialog);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        // Cleared so the keyboard can open for the text field; AlertDialog sets this flag when its
        // content has no text input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void dismissDialog() {
        // The isShowing check makes repeated dismiss calls harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
