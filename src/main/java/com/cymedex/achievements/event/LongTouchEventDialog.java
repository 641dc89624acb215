/*
 * Shows a dimmed popup anchored to a view, with one event's details plus edit and delete actions.
 * showDialog creates a fresh DelEventPresenter and popup each time; dismissDialog and the delete
 * callbacks rely on both. Edit opens EditEventFragmentActivity with the bean. Delete calls the
 * presenter and shows a loading dialog. On success it posts an EventBus event, removes the
 * calendar entry once both calendar permissions are granted, then closes everything.
 */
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
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zyyoona7.popup.EasyPopup;

import org.greenrobot.eventbus.EventBus;

public class LongTouchEventDialog implements LongTouchEventView {
    public DelEventPresenter delEventPresenter;
    public Activity context;
    public EasyPopup mCirclePop;
    /**
     * The bean from the last showDialog; its id is used for both the server delete and the
     * calendar delete.
     */
    public EventDetailBean eventDetailBean;
    public View anchorView;

    public LongTouchEventDialog(Activity context, View anchorView) {

        this.context = context;
        this.anchorView = anchorView;
    }

    @SuppressLint("CheckResult")
    @Override
    public void deletepersonaleventSuccess() {

        // Posted before the permission request, so the list is notified whatever the calendar
        // outcome is.
        EventBus.getDefault().post(new Event(EventIndex.EDITEVENT_EVENTLISTFRAGMENT, null));

        // The calendar entry is deleted only on the second granted callback. Every path ends by
        // dismissing the loading dialog and the popup.
        index = 0;
        new RxPermissions(context).requestEach(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).subscribe(permission -> {
            if (permission.granted) {
                index++;
                if (index == 2)
                    new CalendarRemind(context).del(context, eventDetailBean.getId(), result -> context.runOnUiThread(() -> {
                        LoadingDialogManager.newInstance().dismiss();
                        dismissDialog();
                    }));
            } else if (permission.shouldShowRequestPermissionRationale) {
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

    /**
     * Counts granted permission callbacks for the current delete; reset to 0 each time.
     */
    public int index;

    @Override
    public void deletepersonaleventError(String error) {
        // On error only the loading dialog closes; the popup stays open so the user can try again.
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    /**
     * Called after starting the edit screen and after a delete finishes.
     */
    public void dismissDialog() {
        delEventPresenter.detachView();
        mCirclePop.dismiss();
    }

    public void showDialog(EventDetailBean eventDetailBean) {
        this.eventDetailBean = eventDetailBean;

        delEventPresenter = new DelEventPresenter(context);
        delEventPresenter.attachView(this);
        mCirclePop = new EasyPopup().setContentView(context, R.layout.event_gv_item2)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.6f)
                .apply();
        EventlistAdapter.eventItemViewSet2(context, false, mCirclePop.getContentView(), eventDetailBean, false);

        mCirclePop.findViewById(R.id.edit).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("eventDetailBean", eventDetailBean);
            ((BaseActivity) context).go(EditEventFragmentActivity.class, bundle);
            dismissDialog();
        });

        mCirclePop.findViewById(R.id.del).setOnClickListener(v -> {
            delEventPresenter.deletepersonalevent(eventDetailBean.getId(), eventDetailBean.getUserId());
            // The loading dialog is dismissed in deletepersonaleventSuccess or deletepersonaleventError.
            LoadingDialogManager.newInstance().show(context);
        });

        // location[1] is the anchor's top in the window. If the top plus 153dp reaches the display
        // height, es_view is hidden. For example, if 153dp converts to 459 px on a 1920 px
        // display, an anchor at y 1500 hides it, since 1959 is at least 1920.
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();

        if (location[1] + DipToPxUtils.dip2px(context, 153) >= height) {
            mCirclePop.findViewById(R.id.es_view).setVisibility(View.GONE);
        }


        mCirclePop.showAtAnchorView(anchorView, 3, 3, 0, 0);

    }

}
