/*
 * An input dialog for adding a person by phone number. A type code chooses the wording: 0 for a
 * mentor, 1 for a colleague, 2 for a student. With a Click callback, confirm passes the trimmed,
 * non-empty number to click.ok and the second button calls click.err; without one, both buttons
 * close the dialog. The AlertDialog is created on the first showDialog and reused. The view itself
 * is built only by initView, which some constructors call.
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

public class EditView2 {
    public interface Click {
        void ok(String text);

        void err();
    }

    public TextView tv, title, title2;
    public Context context;
    public TextView ok_tv;
    /**
     * A plain View here, so showErr toggles only its visibility, with no companion view as in
     * EditView.
     */
    public View ok_err;
    public View timerCommonView;
    public AlertDialog dialog;
    public Click click;
    public boolean showErr = false;

    private void init() {
        timerCommonView = LayoutInflater.from(context).inflate(R.layout.e_view2, null);
        ok_tv = timerCommonView.findViewById(R.id.ok_tv);
        tv = timerCommonView.findViewById(R.id.tv);
        ok_err = timerCommonView.findViewById(R.id.ok_err);
        title = timerCommonView.findViewById(R.id.title);
        title2 = timerCommonView.findViewById(R.id.title2);
        if (showErr) {
            ok_err.setVisibility(View.VISIBLE);
        }
        // Without a callback, both buttons dismiss; with one, neither does, leaving dismissal to
        // the caller.
        if (click == null) {
            ok_tv.setOnClickListener((V) -> {
                dismissDialog();
            });
            ok_err.setOnClickListener((V) -> {
                dismissDialog();
            });
        } else {
            ok_tv.setOnClickListener((V) -> {
                // Trimmed first, so a number typed with surrounding spaces is sent without them,
                // and blank input only shows the toast.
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

    public EditView2(Context context, int type, String text) {
        this.context = context;
        // The type titles are applied first, then the optional text fills the field; the two are
        // independent.
        initView(type);
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
    }

    public EditView2(Context context, int type, boolean showErr, Click click) {
        this.context = context;
        this.click = click;
        this.showErr = showErr;
        initView(type);
    }

    /**
     * Only stores fields: timerCommonView stays null until initView runs, and showDialog uses it
     * as the content.
     */
    public EditView2(Context context, Click click) {
        this.context = context;
        this.click = click;
    }

    public EditView2(Context context, String text) {
        this.context = context;
        // Leaves title and title2 at their layout text.
        initView(text);
    }

    private void initView(String text) {
        init();
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
    }

    public void initView(int type) {
        init();
        // Any type other than 0, 1 or 2 leaves both titles at their layout text.
        switch (type) {
            case 0:
                title.setText("添加导师");
                title2.setText("输入导师手机号");
                break;
            case 1:
                title.setText("添加同事");
                title2.setText("输入同事手机号");
                break;
            case 2:
                title.setText("添加学生");
                title2.setText("输入学生手机号");
                break;
        }
    }

    /**
     * dialog is null until the first showDialog, which resets cancelable to false, so call this
     * afterwards.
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
        // Cleared so the keyboard can open for the number field; AlertDialog sets this flag when
        // its content has no text input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void dismissDialog() {
        // The isShowing check makes repeated calls harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
