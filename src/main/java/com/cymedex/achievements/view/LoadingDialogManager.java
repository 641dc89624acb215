package com.cymedex.achievements.view;

import android.app.Activity;
import android.content.Context;

/**
 * Shared loading dialog that counts open requests, so overlapping callers keep it visible until
 * every one has dismissed.
 */
public class LoadingDialogManager {

    public LoadingDialog loadingDialog;
    public static final LoadingDialogManager msDialogManager = new LoadingDialogManager();
    public int size;

    public static LoadingDialogManager newInstance() {
        return msDialogManager;
    }

    /**
     * Each call releases one request. The dialog closes only when the count reaches zero, and the
     * count stays at zero when there are more calls than requests.
     */
    public void dismiss() {
        if (size > 0) {
            size--;
        }
        if (loadingDialog != null && size <= 0) {
            loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    /**
     * Adds size requests at once, so show(ctx, 3) needs three dismiss() calls to close.
     */
    public void show(Context context, int size) {
        this.size += size;
        // Created with the first caller's context and reused until the count drops to zero.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(context).create();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void show(Activity context) {
        size ++;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(context).create();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

}
