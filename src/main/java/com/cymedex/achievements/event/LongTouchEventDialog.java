package com.cymedex.achievements.event;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.adapter.EventlistAdapter;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.utils.CalendarRemind;
import com.cymedex.achievements.utils.DipToPxUtils;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.LoadingDialogManager;
import com.zyyoona7.popup.EasyPopup;

import org.greenrobot.eventbus.EventBus;

/**
 * Popup for one long-pressed event, offering edit and delete.
 */
public class LongTouchEventDialog implements LongTouchEventView {
    public DelEventPresenter delEventPresenter;
    public Activity context;
    public EasyPopup mCirclePop;
    public EventDetailBean eventDetailBean;
    public View v;

    public LongTouchEventDialog(Activity context, View v) {

        this.context = context;
        this.v = v;
    }

    @SuppressLint("CheckResult")
    @Override
    public void deletepersonaleventSuccess() {

        // Posted before any calendar handling, so it is sent whatever the permission outcome.
        EventBus.getDefault().post(new Event(EventIndex.EDITEVENT_EVENTLISTFRAGMENT, null));

        // The calendar entry is deleted only on the second callback that has b set. Every path
        // ends by dismissing the loading dialog and the popup.
        index = 0;
        new c.u.a.c_2(context).a(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).subscribe(permission -> {
            if (permission.b) {
                index++;
                if (index == 2)
                    new CalendarRemind(context).del(context, eventDetailBean.getId(), result -> context.runOnUiThread(() -> {
                        LoadingDialogManager.newInstance().dismiss();
                        dismissDialog();
                    }));
            } else if (permission.c_4) {
                ToastUtil.show("权限被拒绝");
                LoadingDialogManager.newInstance().dismiss();
                dismissDialog();
            } else {
                ToastUtil.show("日历权限请在应用设置打开");
                LoadingDialogManager.newInstance().dismiss();
                dismissDialog();
            }
        });

    }

    public int index;

    @Override
    public void deletepersonaleventError(String error) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Also detaches the presenter, so another delete needs a new showDialog call.
     */
    public void dismissDialog() {
        delEventPresenter.detachView();
        mCirclePop.b();
    }

    public void showDialog(EventDetailBean eventDetailBean) {
        this.eventDetailBean = eventDetailBean;

        // Each showDialog creates a new presenter and popup.
        delEventPresenter = new DelEventPresenter(context);
        delEventPresenter.attachView(this);
        mCirclePop = (EasyPopup) new EasyPopup().a(context, R.layout.event_gv_item2)
                .b(true)
                .a(true)
                .a(0.6f)
                .a();
        EventlistAdapter.eventItemViewSet2(context, false, mCirclePop.c(), eventDetailBean, false);

        mCirclePop.a(R.id.edit).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("eventDetailBean", eventDetailBean);
            ((BaseActivity) context).go(EditEventFragmentActivity.class, bundle);
            dismissDialog();
        });

        mCirclePop.a(R.id.del).setOnClickListener(v -> {
            delEventPresenter.deletepersonalevent(eventDetailBean.getId(), eventDetailBean.getUserId());
            // The loading dialog is dismissed in deletepersonaleventSuccess.
            LoadingDialogManager.newInstance().show(context);
        });

        int[] location = new int[2];
        v.getLocationInWindow(location);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // Hides es_view when the popup would reach the screen bottom. Example: if dip2px gives
        // 459, an anchor at y 1600 on a 1920 screen gives 2059 ≥ 1920, so es_view is hidden.
        if (location[1] + DipToPxUtils.dip2px(context, 153) >= height) {
            mCirclePop.a(R.id.es_view).setVisibility(View.GONE);
        }


        mCirclePop.a(v, 3, 3, 0, 0);

    }

}
