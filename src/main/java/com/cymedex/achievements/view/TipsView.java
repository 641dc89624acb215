/*
 * Builds a centered, non-cancelable alert dialog from an inflated tips layout showing a title, a
 * message and one or two buttons. Each constructor stores the context and, optionally, the error
 * flag and a Click callback, then calls initView, which inflates the layout through init and fills
 * in the text. showDialog must then be called to create and display the dialog. Without a Click,
 * the buttons only dismiss the dialog; with one, they forward to ok or err and leave dismissal to
 * the caller.
 */
package com.cymedex.achievements.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cymedex.achievements.R;

public class TipsView {

    public AlertDialog dialog;
    public Context context;
    public View timerCommonView;
    public TextView title,ok_tv;
    public TextView ok_err,ok_err_view;
    public TextView tv;
    public  boolean showErr = false;
    public Click click;

    /**
     * showErr and click are assigned before initView because init reads both to set button
     * visibility and listeners.
     */
    public TipsView(Context context,String title1,String title2, boolean showErr,Click click) {
        this.context = context;
        this.click = click;
        this.showErr = showErr;
        initView(title1,title2);
    }

    public TipsView(Context context,String title2) {
        this.context = context;
        initView(title2);
    }

    public TipsView(Context context,String title1,String title2) {
        this.context = context;
        initView(title1,title2);
    }

    private void init() {
        timerCommonView = LayoutInflater.from(context).inflate(R.layout.tips_view, null);
        ok_tv = timerCommonView.findViewById(R.id.ok_tv);
        tv = timerCommonView.findViewById(R.id.tv);
        ok_err = timerCommonView.findViewById(R.id.ok_err);
        ok_err_view = timerCommonView.findViewById(R.id.ok_err_view);
        title = timerCommonView.findViewById(R.id.title);
        // When showErr is false, the error button and its view keep the visibility the layout
        // gives them.
        if (showErr){
            ok_err.setVisibility(View.VISIBLE);
            ok_err_view.setVisibility(View.VISIBLE);
        }
        // The other two constructors never set click, so their buttons always just close the
        // dialog.
        if (this.click == null){
            ok_tv.setOnClickListener(view -> dismissDialog());
            ok_err.setOnClickListener(view -> dismissDialog());
        }else {
            ok_tv.setOnClickListener(view -> click.ok());
            ok_err.setOnClickListener(view -> click.err());
        }
    }

    public void dismissDialog(){
        if (dialog!=null&& dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void initView(String title1,String title2){
        init();
        title.setText(title1);
        tv.setText(title2);
    }

    /**
     * Works only after showDialog, since dialog is null before then, and showDialog resets
     * cancelable to false on every call.
     */
    public void setClickable(boolean clickable){
        dialog.setCancelable(clickable);
    }


    public void showDialog(){
        if (dialog == null){
            dialog = new AlertDialog.Builder(context).create();
        }
        // The custom view is installed after show, so it replaces the default alert content; this
        // window setup repeats on each call.
        dialog.show();
        dialog.getWindow().setContentView(timerCommonView);
        dialog.getWindow().setWindowAnimations(R.style.style_dialog);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Sets only the message, so the title keeps the layout's text.
     */
    private void initView(String title2) {
        init();
        tv.setText(title2);
    }

    public interface Click {
        void ok();
        void err();
    }
}
