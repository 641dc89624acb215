/*
 * Builds the loading spinner dialog. The Builder holds a context, and each create() call makes a
 * new dialog from the loading_dialog layout.
 */
package com.cymedex.achievements.view;

import android.app.Dialog;
import android.content.Context;

import com.cymedex.achievements.R;

/**
 * The spinner shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.setContentView(R.layout.loading_dialog);
            // The back key cannot close it, so whatever shows the dialog must also dismiss it.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
