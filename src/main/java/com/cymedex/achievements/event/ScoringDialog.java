/*
 * Shows an event's details in a dialog where a score from 0 to 10 can be entered and submitted.
 * showDialog builds the content from the EventDetailBean: the title, the description, up to three
 * thumbnails that open a gallery preview when tapped, a colour theme chosen by the label status,
 * and a submit button whose visibility depends on the audit status and the approval flag.
 * Submitting goes through ScoringPresenter, which replies through the ScoringView callbacks here.
 * On success the dialog shows a toast, posts a list-refresh event and dismisses itself. approval
 * must be set before showDialog, because showDialog reads it.
 */
package com.cymedex.achievements.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.utils.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ScoringDialog implements ScoringView{
    public Activity context;
    public AlertDialog dialog;
    public View imgrl;
    public EventDetailBean eventDetailBean;
    public ScoringPresenter scoringPresenter;
    /**
     * Read only in showDialog, where it lets the submit button show for an event whose audit
     * status is 1, so set it through approval() before showing.
     */
    public boolean approval;

    public ScoringDialog(EventDetailBean eventDetailBean, Activity context) {
        this.context = context;
        this.eventDetailBean = eventDetailBean;
        scoringPresenter=new ScoringPresenter(context);
        // The presenter keeps this view until dismissDialog detaches it, and the presenter drops
        // any reply that arrives after that.
        scoringPresenter.attachView(this);
    }

    /**
     * Returns this so it can be chained, as in new ScoringDialog(bean,
     * activity).approval(true).showDialog().
     */
    public ScoringDialog approval(boolean approval){
        this.approval=approval;
        return this;
    }
    public void dismissDialog() {
        // The view is detached before the window closes, so a request still in flight cannot call
        // back into a dismissed dialog.
        scoringPresenter.detachView();
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }

    }
    @Override
    public void scorepersonaleventError(BaseResult b) {
        Toast.makeText(context, b.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void scorepersonaleventSuccess(BaseResult b) {
        Toast.makeText(context, b.getMsg(), Toast.LENGTH_SHORT).show();
        // The event carries no data; it lets subscribers for that index reload once a score has
        // been saved.
        EventBus.getDefault().post(new Event(EventIndex.EDITEVENT_EVENTLISTFRAGMENT,null));
        dismissDialog();
    }

    public AlertDialog alertDialog;
    /**
     * The dialog is only created in showDialog, so this must be called after showDialog.
     */
    public void setClickable(boolean clickable) {
        dialog.setCancelable(clickable);
    }
    /**
     * Preview items built from the event's image paths, and the three thumbnail views, which are
     * filled in order.
     */
    public List<LocalMedia> localMedia=new ArrayList<>();
    public List<ImageView> imageViews=new ArrayList<>();
    @SuppressLint("CheckResult")
    public void showDialog() {
        if (dialog==null){

            dialog = new AlertDialog.Builder(context).create();
        }
        // setContentView comes after show(), because showing an AlertDialog installs its own
        // content the first time and would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.sddialog_layout);
        imgrl = dialog.findViewById(R.id.imgrl);
        imgrl.setOnClickListener(v -> {
            // If the event had no images there is nothing to preview, so the tap does nothing.
            if (localMedia==null||localMedia.size()==0)
                return;
            PictureSelector.create(context)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine());
            PictureSelector.create(context).externalPicturePreview(0,localMedia,0);
        });
        imageViews.add(dialog.findViewById(R.id.img1));
        imageViews.add(dialog.findViewById(R.id.img2));
        imageViews.add(dialog.findViewById(R.id.img3));
        // getImgs holds a JSON array of relative paths. An empty string or "[]" means there are no
        // images, so the row is hidden.
        if (TextUtils.isEmpty(eventDetailBean.getImgs())||eventDetailBean.getImgs().equals("[]")){
            imgrl.setVisibility(View.GONE);
        }else {
            imgrl.setVisibility(View.VISIBLE);
            List<String> imgs=new ArrayList<>();
            Type listType = new TypeToken<ArrayList<String>>() {}.getType();
            imgs = new Gson().fromJson(eventDetailBean.getImgs(), listType);
            // Each path, with the file host prefixed, becomes a preview item, but only the first
            // three fill thumbnails. With five paths, localMedia gets five entries and img1 to
            // img3 show the first three.
            for (int i = 0; i < imgs.size(); i++) {
                LocalMedia localMedia1=new LocalMedia();
                localMedia1.setPath("https://files.example/"+imgs.get(i));
                localMedia.add(localMedia1);
                if (i<imageViews.size())
                Glide.with(context).load("https://files.example/"+imgs.get(i)).into(imageViews.get(i));
            }
        }
        View snd = dialog.findViewById(R.id.snd);
        int labelStatus = eventDetailBean.getLabelStatus();
        // Label status 1, 2 or 3, and 4 each pick a matching pair of backgrounds for the dialog
        // and the button; any other value keeps the layout's defaults.
        if (labelStatus==1){
            dialog.findViewById(R.id.sdd_bg).setBackgroundResource(R.drawable.urgent_radio2);
            snd.setBackgroundResource(R.drawable.urgent_radio);
        }else if (labelStatus==2||labelStatus==3){
            dialog.findViewById(R.id.sdd_bg).setBackgroundResource(R.drawable.routine_radio2);
            snd.setBackgroundResource(R.drawable.routine_radio);
        }else if (labelStatus==4){
            dialog.findViewById(R.id.sdd_bg).setBackgroundResource(R.drawable.important_radio2);
            snd.setBackgroundResource(R.drawable.important_radio);
        }
        // For audit status 1 or 2, the button shows only when the status is 1 and approval is
        // true. For any other status, the layout's visibility is kept.
        if (eventDetailBean.getAuditingStatus()==1||eventDetailBean.getAuditingStatus()==2){
                if (eventDetailBean.getAuditingStatus()==1&&approval){
                    snd.setVisibility(View.VISIBLE);
                }else {
                    snd.setVisibility(View.GONE);
                }
        }
        EditText sdd_f = dialog.findViewById(R.id.sdd_f);
        // An audited event shows its stored score, and setFocusable(false) keeps the field from
        // taking edits.
        if (eventDetailBean.getAuditingStatus()==1||eventDetailBean.getAuditingStatus()==2){
            sdd_f.setText(""+eventDetailBean.getScore());
            sdd_f.setFocusable(false);
        }
        // The score must be a non-empty whole number from 0 to 10 before it is sent with the event
        // id; anything else gets the range message.
        snd.setOnClickListener(v -> {
            String num = sdd_f.getText().toString().trim();
            if (TextUtils.isEmpty(num)){
                Toast.makeText(context, "请设置分数", Toast.LENGTH_SHORT).show();
                return;
            }
            int score;
            try {
                score = Integer.parseInt(num);
            } catch (NumberFormatException e) {
                score = -1;
            }
            if (score<0||score>10){
                Toast.makeText(context, "分数在0-10之间", Toast.LENGTH_SHORT).show();
                return;
            }
            // The parsed int is sent rather than the raw text, so an entry of "07" goes out as
            // "7".
            scoringPresenter.scorepersonalevent(score+"",""+eventDetailBean.getId());
        });
        ((TextView) dialog.findViewById(R.id.sdd_name)).setText(eventDetailBean.getTitle());
        ((TextView) dialog.findViewById(R.id.sdd_r)).setText(eventDetailBean.getDescription());
        window.setWindowAnimations(R.style.dialog_style);
        dialog.setCancelable(true);//点击dialog外边是否允许dialog销毁
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;//dialog所在位置
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;//dialog 宽度
        window.setAttributes(params);
        // Showing the AlertDialog left this flag set because its built-in content had no text
        // field. Clearing it lets the soft keyboard open for the score field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // ColorDrawable(0) is fully transparent, so only the layout's own backgrounds show.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }
}
