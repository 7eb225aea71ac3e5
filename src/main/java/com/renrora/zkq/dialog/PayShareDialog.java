/*
 * Share dialog assembled by a nested Builder. The caller sets optional callbacks for the two share
 * buttons. create() then inflates dialog_share, wires the buttons, shows the dialog and makes it
 * non-cancelable. Each share button runs its callback, if any, and then dismisses; the close
 * button only dismisses.
 */
package com.renrora.zkq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;

import com.renrora.zkq.R;

/**
 * 支付成功弹出框分享
 */

public class PayShareDialog extends Dialog {

    public PayShareDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the callbacks until create(). The click lambdas read these fields at click time, so a
     * setter called after create() still takes effect.
     */
    public static class Builder {
        Context context;
        friendsOnClickListener friendsOnClickListener;
        wechatOnClickListener wechatOnClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public PayShareDialog create() {
            final PayShareDialog dialog = new PayShareDialog(context, R.style.dialog);
            View layout = View.inflate(context, R.layout.dialog_share, null);
            // WRAP_CONTENT in both directions sizes the inflated layout to its content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.findViewById(R.id.share_pengyouquan).setOnClickListener((v) -> {
                if (friendsOnClickListener != null) {
                    friendsOnClickListener.onClick();
                }
                dialog.dismiss();
            });
            layout.findViewById(R.id.share_weixin).setOnClickListener((v) -> {
                if (wechatOnClickListener != null) {
                    wechatOnClickListener.onClick();
                }
                dialog.dismiss();
            });
            layout.findViewById(R.id.close_dialog).setOnClickListener((v) -> dialog.dismiss());
            // create() already shows the dialog, so callers receive a visible instance.
            dialog.show();
            // With cancel and outside-touch both off, the back key and taps outside leave it open;
            // only the three buttons close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }


        /**
         * 设置朋友圈监听
         */
        public Builder setFriendsOnClickListener(final friendsOnClickListener friendsOnClickListener) {
            this.friendsOnClickListener = friendsOnClickListener;
            return this;
        }

        /**
         * 设置微信好友监听
         */
        public Builder setWechatOnClickListener(final wechatOnClickListener wechatOnClickListener) {
            this.wechatOnClickListener = wechatOnClickListener;
            return this;
        }
    }

    public interface friendsOnClickListener {
        void onClick();
    }

    public interface wechatOnClickListener {
        void onClick();
    }
}
