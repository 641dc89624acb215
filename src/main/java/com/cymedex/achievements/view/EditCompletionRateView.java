/*
 * A centred dialog with one input field, filtered by CashierInputFilter; the constructor supplies
 * the title and initial text. With a Click callback, the confirm button hands the trimmed,
 * non-empty input to click.ok. Constructors set context, click and showErr before init reads them,
 * so the view and its listeners are fixed at construction. The AlertDialog is made on the first
 * showDialog and reused afterwards.
 */
package com.cymedex.achievements.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.utils.CashierInputFilter;
import com.cymedex.achievements.utils.ToastUtil;

public class EditCompletionRateView {
    public TextView tv, title;
    public Context context;
    public TextView ok_tv;
    public TextView ok_err;
    public TextView ok_err_view;
    public View timerCommonView;
    public AlertDialog dialog;
    public Click click;
    /**
     * Read only inside init, so it takes effect only when passed through the constructor.
     */
    public boolean showErr = false;

    private void init() {
        timerCommonView = LayoutInflater.from(context).inflate(R.layout.ecr_view, null);
        ok_tv = timerCommonView.findViewById(R.id.ok_tv);
        tv = timerCommonView.findViewById(R.id.tv);
        // setFilters replaces every filter on the field, including any length limit declared for
        // it in the layout.
        InputFilter[] textFilter = new InputFilter[1];
        textFilter[0] = new CashierInputFilter();
        tv.setFilters(textFilter);
        ok_err = timerCommonView.findViewById(R.id.ok_err);
        ok_err_view = timerCommonView.findViewById(R.id.ok_err_view);
        title = timerCommonView.findViewById(R.id.title);
        if (showErr) {
            ok_err.setVisibility(View.VISIBLE);
            ok_err_view.setVisibility(View.VISIBLE);
        }
        // Without a callback, both buttons just close the dialog; with one, neither button closes
        // it, so dismissal is left to the callback owner.
        if (click == null) {
            ok_tv.setOnClickListener((V) -> {
                dismissDialog();
            });
            ok_err.setOnClickListener((V) -> {
                dismissDialog();
            });
        } else {
            ok_tv.setOnClickListener((V) -> {
                // The input is trimmed first, so "  " counts as empty and shows the toast instead
                // of reaching click.ok.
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

    public interface Click {
        void ok(String text);

        void err();
    }

    public EditCompletionRateView(Context context, String text) {
        this.context = context;
        initView(text);
    }

    public EditCompletionRateView(Context context, String title, String text) {
        this.context = context;
        initView(title, text);
    }

    public EditCompletionRateView(Context context, String title, String text, boolean showErr, Click click) {
        this.context = context;
        this.click = click;
        this.showErr = showErr;
        initView(title, text);
    }

    public EditCompletionRateView(Context context, Click click) {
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
     * Re-running this inflates a new view and rebinds every field, so a dialog already on screen
     * keeps the old view until showDialog sets its content again.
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
     * dialog is null before the first showDialog, and showDialog resets cancelable to false on
     * each call, so call this afterwards.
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
        // replace a view set earlier.
        dialog.getWindow().setContentView(timerCommonView);
        dialog.getWindow().setWindowAnimations(R.style.style_dialog);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        // AlertDialog sets this flag when its own content has no text input; clearing it lets the
        // keyboard open for the input field.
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
