/*
 * Shows an incoming connection request from a MakeConnectionBean: the sender's avatar and name,
 * plus a line chosen by the request type. Accept and decline pass the bean's id and type to Click
 * and then close the dialog. The only constructor sets the bean and click before init reads them.
 * The AlertDialog is created on the first showDialog and reused.
 */
package com.cymedex.achievements.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.MakeConnectionBean;

public class EditView3 {
    public interface Click {
        void ok(String id, int type);

        void err(String id, int type);
    }

    public ImageView face;
    public Context context;
    public TextView ok_tv;
    public View ok_err;
    public View timerCommonView;
    public AlertDialog dialog;
    public TextView title;
    public TextView title1;
    public Click click;
    public MakeConnectionBean makeConnectionBean;

    private void init() {
        timerCommonView = LayoutInflater.from(context).inflate(R.layout.e_view3, null);
        face = timerCommonView.findViewById(R.id.face);
        ok_tv = timerCommonView.findViewById(R.id.ok_tv);
        ok_err = timerCommonView.findViewById(R.id.ok_err);
        title = timerCommonView.findViewById(R.id.title);
        title1 = timerCommonView.findViewById(R.id.title1);
        // Both buttons dismiss after the callback runs, unlike the text input dialogs, which leave
        // closing to the caller.
        ok_tv.setOnClickListener((V) -> {
            click.ok(makeConnectionBean.getId(), makeConnectionBean.getType());
            dismissDialog();
        });
        ok_err.setOnClickListener((V) -> {
            click.err(makeConnectionBean.getId(), makeConnectionBean.getType());
            dismissDialog();
        });
        // Any exception while starting the image load is printed and ignored, so the dialog is
        // still built.
        try {
            Glide.with(context).load("https://files.achievements.example/" + makeConnectionBean.getAvatar())
                    .placeholder(R.drawable.def_face)
                    .into(face);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading the name throws, the title falls back to an empty string.
        try {
            title.setText(makeConnectionBean.getName());
        } catch (Exception e) {
            e.printStackTrace();
            title.setText("");
        }
        // Only type 2 gets the colleague wording; every other value, 0 and 1 included, shows the
        // mentor wording.
        if (makeConnectionBean.getType() == 2) {
            title1.setText("请求添加你为同事");
        } else {
            title1.setText("请求添加你为导师");
        }
    }

    public EditView3(Context context, MakeConnectionBean makeConnectionBean, Click click) {
        this.context = context;
        this.click = click;
        this.makeConnectionBean = makeConnectionBean;
        init();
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
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A transparent window background, so only the layout's own shape shows, without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void dismissDialog() {
        // The isShowing check makes a second dismiss harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
