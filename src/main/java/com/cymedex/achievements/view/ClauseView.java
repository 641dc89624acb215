/*
 * Shows a terms dialog that cannot be cancelled, built from the clause layout. Two links open
 * agreement pages in AgentWebH5Activity through baseActivity.go, and the cancel button ends the
 * process. The view is inflated once in the constructor and reused, while the AlertDialog is
 * created on the first showDialog and kept for later calls.
 */
package com.cymedex.achievements.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.agentweb.AgentWebH5Activity;
import com.cymedex.achievements.utils.DipToPxUtils;

public class ClauseView {
    public Context context;
    public BaseActivity baseActivity;
    /**
     * okTv is exposed but gets no listener in this class, so any accept action is attached by
     * whoever holds the instance.
     */
    public TextView okTv;
    public TextView cancelTv;
    public TextView yzm;
    public View sceneAddView;
    public AlertDialog dialog;

    public ClauseView(BaseActivity baseActivity, Context context) {
        this.context = context;
        this.baseActivity = baseActivity;
        initView();
    }

    private void initView() {
        sceneAddView = LayoutInflater.from(context).inflate(R.layout.clause, null);
        okTv = sceneAddView.findViewById(R.id.ok_tv);
        cancelTv = sceneAddView.findViewById(R.id.cancel_tv);
        yzm = sceneAddView.findViewById(R.id.yzm);
        // declining the terms closes the app
        cancelTv.setOnClickListener(v -> {
            dismissDialog();
            // Ends the whole process rather than finishing one Activity, so every other open
            // screen goes with it.
            System.exit(0);
        });
        // Each link hands a title and url Bundle to the web page Activity; the dialog is not
        // dismissed, so it is still there when the user comes back.
        sceneAddView.findViewById(R.id.tv1).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", "用户协议");
            bundle.putString("url", "http://web.achievements.example/yhxy_xz.html");
            baseActivity.go(AgentWebH5Activity.class, bundle);
        });
        sceneAddView.findViewById(R.id.tv2).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", "隐私政策");
            bundle.putString("url", "http://web.achievements.example/qxz_android_yszc.htm");
            baseActivity.go(AgentWebH5Activity.class, bundle);
        });
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
        }
        dialog.show();
        // Not cancelable, so back and outside taps cannot close it; only explicit buttons or
        // dismissDialog can.
        dialog.setCancelable(false);
        // Content is set after show() because show() runs the AlertDialog's own setup, which would
        // replace a view set earlier.
        dialog.getWindow().setContentView(sceneAddView);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // A fixed 290 by 250 dp box, converted to pixels for the current screen.
        params.width = DipToPxUtils.dipToPx(context, 290f);
        params.height = DipToPxUtils.dipToPx(context, 250f);
        dialog.getWindow().setAttributes(params);
        // AlertDialog sets this flag when its own content has no text input; clearing it lets the
        // soft keyboard open for the custom view.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A transparent window background, so only the layout's own drawing shows, without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
