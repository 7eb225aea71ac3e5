/*
 * Shows the dialog_loading layout in a dialog styled by custom_dialog.
 */
package com.renrora.zkq.dialog;

import android.app.Dialog;
import android.content.Context;

import com.renrora.zkq.R;

/**
 * Des: 网络请求时的加载弹窗
 */

public class RunningDialog extends Dialog {

    public RunningDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_loading);
        // Only outside touches are blocked; the back key can still cancel it.
        setCanceledOnTouchOutside(false);
    }
}
