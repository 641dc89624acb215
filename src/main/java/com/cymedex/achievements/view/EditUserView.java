/*
 * A profile editing dialog. It fills name, job title, description and avatar from
 * SharedPreferences. After asking for storage and camera permissions, it lets the user pick a new
 * avatar through PictureSelector. On confirm it packs the fields into an UpDateInfoBean for
 * click.ok. The picked image returns to the host Activity, which must store the new id under
 * "avatarId" and then call setFace. Both buttons require a non-empty trimmed name, and the
 * AlertDialog is created on the first showDialog and reused.
 */
package com.cymedex.achievements.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.UpDateInfoBean;
import com.cymedex.achievements.utils.GlideEngine;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class EditUserView {
    public interface Click {
        void ok(UpDateInfoBean upDateInfoBean);

        void err();
    }

    public TextView name;
    public TextView zw;
    public TextView detail;
    public TextView tv;
    /**
     * Kept as an Activity rather than a plain Context, since RxPermissions and PictureSelector are
     * created from it and the gallery result returns to it.
     */
    public Activity context;
    public TextView ok_tv;
    public ImageView face;
    public View timerCommonView;
    public AlertDialog dialog;
    public Click click;
    public View ok_err;
    public View detail_box;
    /**
     * Read only inside init and set by no constructor, so ok_err stays hidden unless its
     * visibility is changed through the public field.
     */
    public boolean showErr = false;
    /**
     * When true, showDialog sets dimAmount to 0, so the screen behind is not darkened.
     */
    public boolean cleanGrey = false;
    /**
     * The avatar id sent with ok; it starts from "avatarId" and is refreshed by setFace.
     */
    public String imgid;
    /**
     * Counts granted results within one tap's request; requestEach emits one result per
     * permission, so when both are granted it reaches 2.
     */
    public int imgIndex;

    public EditUserView(Activity context, Click click) {
        this.context = context;
        this.click = click;
        init();
    }

    public EditUserView(Activity context, boolean cleanGrey, Click click) {
        this.context = context;
        this.click = click;
        this.cleanGrey = cleanGrey;
        init();
    }

    /**
     * dialog is null until the first showDialog, which also resets cancelable to false, so call
     * this afterwards.
     */
    public void setClickable(boolean clickable) {
        dialog.setCancelable(clickable);
    }

    private void init() {
        timerCommonView = LayoutInflater.from(context).inflate(R.layout.edit_user_view, null);
        ok_tv = timerCommonView.findViewById(R.id.ok_tv);
        face = timerCommonView.findViewById(R.id.face);
        tv = timerCommonView.findViewById(R.id.tv);
        name = timerCommonView.findViewById(R.id.name);
        zw = timerCommonView.findViewById(R.id.zw);
        detail = timerCommonView.findViewById(R.id.detail);
        detail_box = timerCommonView.findViewById(R.id.detail_box);
        face.setOnClickListener((V) -> {
            // Reset on every tap, so a later tap can open the gallery again.
            imgIndex = 0;
            new RxPermissions(context).requestEach(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.CAMERA)
                    .subscribe((permission) -> {
                        if (permission.granted) {
                            // The gallery opens once, on the first grant.
                            if (++imgIndex > 1)
                                return;
                            // The picked image is delivered to the host Activity's
                            // onActivityResult under PictureConfig.CHOOSE_REQUEST, not to this
                            // class. setFace is how the result reaches this dialog.
                            PictureSelector.create(context)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(1)// 最大图片选择数量 int
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            // A denial still reports rationale as true; once the user has chosen
                            // not to be asked again, it is false and the user is pointed to the
                            // app settings.
                            if (permission.shouldShowRequestPermissionRationale) {
                                // 拒绝选中不再询问不会走此回调
                                Toast.makeText(context, "权限被拒绝", Toast.LENGTH_SHORT).show();
                            } else {
                                // 拒绝
                                Toast.makeText(context, "此权限请在应用设置打开", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        });
        // Tapping anywhere in the box makes the description field focusable, focuses it and opens
        // the keyboard.
        detail_box.setOnClickListener(view -> {
            detail.setFocusable(true);
            detail.setFocusableInTouchMode(true);
            detail.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(detail, InputMethodManager.SHOW_IMPLICIT);
        });
        // Each stored value is applied only when non-empty, so a missing key keeps the layout's
        // default text or image.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(context, "avatarId"))) {
            imgid = SharedPreferencesUtils.getString(context, "avatarId");
            // The avatar is loaded from the file host plus the stored id, while imgid keeps the
            // bare id for the bean.
            Glide.with(context).load("https://files.achievements.example/" + imgid).into(face);
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(context, "userName"))) {
            name.setText(SharedPreferencesUtils.getString(context, "userName"));
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(context, "jobTitle"))) {
            zw.setText(SharedPreferencesUtils.getString(context, "jobTitle"));
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(context, "userDesc"))) {
            detail.setText(SharedPreferencesUtils.getString(context, "userDesc"));
        }
        ok_err = timerCommonView.findViewById(R.id.ok_err);
        if (showErr) {
            ok_err.setVisibility(View.VISIBLE);
        }
        // Skipping still needs a name: with one, click.err runs and the dialog closes; with an
        // empty trimmed name, the user only sees the toast.
        ok_err.setOnClickListener((V) -> {
            if (TextUtils.isEmpty(name.getText().toString().trim())) {
                ToastUtil.show("必须设置名字!");
            } else {
                click.err();
                dismissDialog();
            }

        });
        // Unlike ok_err, confirm does not close the dialog, leaving that to the callback. The
        // bean's id comes from the stored "userId", not from any field, and the text fields are
        // sent trimmed.
        ok_tv.setOnClickListener((V) -> {
            if (TextUtils.isEmpty(name.getText().toString().trim())) {
                ToastUtil.show("必须设置名字!");
            } else {
                UpDateInfoBean bean = new UpDateInfoBean();
                bean.setName(name.getText().toString().trim());
                bean.setUserDesc(detail.getText().toString().trim());
                bean.setJobTitle(zw.getText().toString().trim());
                bean.setAvatarId(imgid);
                bean.setId(SharedPreferencesUtils.getString(context, "userId"));
                click.ok(bean);
            }
        });
    }


    /**
     * imgid is re-read from "avatarId", not derived from url. The new id must be stored under that
     * key before this call, or ok sends the previous id.
     */
    public void setFace(String url) {
        imgid = SharedPreferencesUtils.getString(context, "avatarId");
        Glide.with(context).load(url).into(face);
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
        }
        // Content is set after show() because show() runs the AlertDialog setup, which would
        // replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(timerCommonView);
        dialog.getWindow().setWindowAnimations(R.style.style_dialog);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        if (cleanGrey) {
            params.dimAmount = 0f;
        }
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        // Cleared so the keyboard can open for the name, job title and description fields;
        // AlertDialog sets this flag when its own content has no text input.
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
