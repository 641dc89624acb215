package com.cymedex.achievements.event;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one event's details in a dialog and lets the user mark it complete; it is the view side of
 * ScoringPresenter.
 */
public class EndEventDialog implements ScoringView{

    public Context context;
    public AlertDialog alertDialog;
    public AlertDialog dialog;

    public EventDetailBean eventDetailBean;

    public boolean approval;

    public ScoringPresenter scoringPresenter;

    /**
     * The presenter is attached here and detached only in dismissDialog.
     */
    public EndEventDialog(EventDetailBean eventDetailBean, Context context) {
        this.context = context;
        this.eventDetailBean = eventDetailBean;

        scoringPresenter = new ScoringPresenter(context);
        scoringPresenter.attachView(this);
    }

    /**
     * Returns this so it can be chained onto the constructor before showDialog.
     */
    public EndEventDialog approval(boolean approval){
        this.approval = approval;
        return this;
    }

    /**
     * Detaches the presenter before dismissing, so a later server callback does not reach this
     * dialog.
     */
    public void dismissDialog() {
        scoringPresenter.detachView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setClickable(boolean b) {
        // Only valid after showDialog, because that is where the dialog is first created.
        dialog.setCancelable(b);
    }

    /**
     * Builds the dialog once and reuses it on later calls, but reloads the layout and rebinds
     * every view from the bean each time.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
        }
        dialog.show();
        // Content is installed after show(), and all findViewById calls below read from this
        // layout.
        dialog.getWindow().setContentView(R.layout.evialog_layout);

        imgrl = dialog.findViewById(R.id.imgrl);
        // The views of an earlier show were replaced with the content above.
        imageViews.clear();
        imageViews.add(dialog.findViewById(R.id.img1));
        imageViews.add(dialog.findViewById(R.id.img2));
        imageViews.add(dialog.findViewById(R.id.img3));

        // A missing image string or an empty JSON array hides the whole image row.
        if(TextUtils.isEmpty(eventDetailBean.getImgs()) || eventDetailBean.getImgs().equals("[]")){
            imgrl.setVisibility(View.GONE);
        }else{
            imgrl.setVisibility(View.VISIBLE);

            List<String> strings = new ArrayList<String>();
            Type type = new TypeToken<ArrayList<String>>(){}.getType();
            Gson gson = new Gson();
            // The image string is a JSON array of file names.
            strings = gson.fromJson(eventDetailBean.getImgs(), type);

            for(int i = 0; i < strings.size(); i++){

                // Only as many images as there are views are loaded; with five names, img1 to img3
                // get the first three and the rest are ignored.
                if(i < imageViews.size()){
                    Glide
                            .with(context)
                            .load("https://files.example/"+strings.get(i))
                            .into(imageViews.get(i));
                }

            }
        }

        Button snd = dialog.findViewById(R.id.snd);

        // Any non-zero score counts as already completed, so the button is disabled.
        if(eventDetailBean.getScore() == 0){
            snd.setText("确定完成");
        }else{
            snd.setText("已完成");
            snd.setEnabled(false);
        }

        // Label status picks the colour theme: 1 urgent, 2 or 3 routine, 4 important; any other
        // value keeps the layout's own backgrounds.
        switch (eventDetailBean.getLabelStatus()) {
            case 1:
                dialog.findViewById(R.id.sdd_bg).setBackgroundResource(R.drawable.urgent_radio2);
                snd.setBackgroundResource(R.drawable.urgent_radio);
                break;
            case 2:
            case 3:
                dialog.findViewById(R.id.sdd_bg).setBackgroundResource(R.drawable.routine_radio2);
                snd.setBackgroundResource(R.drawable.routine_radio);
                break;
            case 4:
                dialog.findViewById(R.id.sdd_bg).setBackgroundResource(R.drawable.important_radio2);
                snd.setBackgroundResource(R.drawable.important_radio);
                break;
        }

        snd.setOnClickListener(v -> {
            // A score of 10 is treated as complete; otherwise a score of "10" is sent with the
            // event id as a string.
            if(eventDetailBean.getScore() == 10){
                Toast.makeText(context,"该目标已完成，请勿重复提交",Toast.LENGTH_SHORT).show();
            }else{
                scoringPresenter.scorepersonalevent("10",(eventDetailBean.getId()+""));
            }
        });
        ((TextView) dialog.findViewById(R.id.sdd_name)).setText(eventDetailBean.getTitle());
        ((TextView) dialog.findViewById(R.id.sdd_r)).setText(eventDetailBean.getDescription());

        dialog.getWindow().setWindowAnimations(R.style.dialog_style);
        dialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        // Clearing this flag lets views inside the dialog use the soft keyboard.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Transparent window background, so only the layout's own background shows around the
        // content.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(0x00000000));
    }

    /**
     * Refilled on each showDialog call with the three image views, in order.
     */
    public List<ImageView> imageViews = new ArrayList<>();

    public View imgrl;

    @Override
    public void scorepersonaleventSuccess(BaseResult result) {
        Toast.makeText(context,"成功",Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new Event(EventIndex.EDITEVENT_EVENTLISTFRAGMENT,null));
        dismissDialog();
    }

    @Override
    public void scorepersonaleventError(BaseResult result) {
        Toast.makeText(context,result.getMsg(),Toast.LENGTH_SHORT).show();
    }
}
