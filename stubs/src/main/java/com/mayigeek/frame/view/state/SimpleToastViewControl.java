// Stand-in for the mayigeek frame library (com.mayigeek.frame): request states shown as a loading dialog and toasts.
package com.mayigeek.frame.view.state;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

public class SimpleToastViewControl implements ViewControl {

    private final Dialog loadingDialog;
    private final String errorMsg;
    private final String emptyMsg;
    private final Context toastContext;

    /**
     * @param errorMsg     toast on error; null shows the error's own message
     * @param emptyMsg     toast on an empty result; null shows none
     * @param toastContext context of the toasts; null uses the dialog's
     */
    public SimpleToastViewControl(Dialog loadingDialog, String errorMsg, String emptyMsg, Context toastContext) {
        this.loadingDialog = loadingDialog;
        this.errorMsg = errorMsg;
        this.emptyMsg = emptyMsg;
        this.toastContext = toastContext;
    }

    public ViewControl build() {
        return this;
    }

    @Override
    public void onStart() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        toast(errorMsg != null ? errorMsg : (e != null ? e.getMessage() : null));
    }

    @Override
    public void onEmpty() {
        dismiss();
        toast(emptyMsg);
    }

    private void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void toast(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        Context context = toastContext != null ? toastContext
                : (loadingDialog != null ? loadingDialog.getContext() : null);
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
