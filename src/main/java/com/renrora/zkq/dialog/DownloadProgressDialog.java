/*
 * Progress dialog whose bar is a child view resized to a share of a background view's width. The
 * constructor records that width once, after the first layout pass. update() then scales the bar
 * to it, and the back key goes to an optional listener instead of closing the dialog.
 */
package com.renrora.zkq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.renrora.zkq.R;
import com.renrora.zkq.uitl.DensityUtil;

/**
 * Des: 下载文件时弹出的弹窗
 */

public class DownloadProgressDialog extends Dialog {
    private View progress;
    private FrameLayout.LayoutParams layoutParams;
    private int width;
    private OnBackPressedListener mListener;

    public DownloadProgressDialog(Context context) {
        super(context, R.style.custom_dialog);
        View view = View.inflate(context, R.layout.dialog_download, null);

        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 260.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, layoutParams);

        View bg = findViewById(R.id.view_dialog_download_progress_bg);
        progress = findViewById(R.id.view_dialog_download_progress);

        this.layoutParams = (FrameLayout.LayoutParams) progress.getLayoutParams();
        bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Until this runs width stays 0, so update() calls made before the first layout
                // give the bar a width of 0.
                width = bg.getWidth();
                bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        setCanceledOnTouchOutside(false);
    }


    // 更新进度
    public void update(int progress) {
        // Multiplying before dividing keeps precision in integer math: width 520 and progress 25
        // give 13000 / 100 = 130 px; values outside 0–100 are not clamped.
        layoutParams.width = width * progress / 100;
        this.progress.setLayoutParams(layoutParams);
    }

    //设置点击返回键监听事件
    public void setOnBackPressedListener(OnBackPressedListener backPressedListener) {
        this.mListener = backPressedListener;
    }

    //重写返回键监听事件
    @Override
    public void onBackPressed() {
        // super is not called, so the back key never dismisses the dialog; with no listener set it
        // does nothing.
        if (mListener != null) {
            mListener.onBackPressed();
        }
    }

    //定义返回键监听接口
    public interface OnBackPressedListener {
        void onBackPressed();
    }
}
