/*
 * Tip dialog of fixed width, inflated from dialog_download_cancel_tip, whose two text buttons both
 * close it; only the tv_dialog_download_cancel button then calls the caller's OnClickGoOnListener.
 */
package com.renrora.zkq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrora.zkq.R;
import com.renrora.zkq.uitl.DensityUtil;

/**
 * Des: 下载过程中点退出是的提示dialog
 */
public class DownloadCancelTipDialog extends Dialog {

    public DownloadCancelTipDialog(Context context, final OnClickGoOnListener onClickGoOnListener) {
        super(context, R.style.custom_dialog);
        View view = View.inflate(context, R.layout.dialog_download_cancel_tip, null);

        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 260.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, layoutParams);

        // Dismisses without notifying the caller.
        findViewById(R.id.tv_dialog_download_cancel_download).setOnClickListener((v) -> dismiss());
        findViewById(R.id.tv_dialog_download_cancel).setOnClickListener((v) -> {
            // Dismissing first means the listener runs with the dialog already closed.
            dismiss();
            onClickGoOnListener.onClick();
        });
    }


    // 监听接口
    public interface OnClickGoOnListener {
        void onClick();
    }

}
