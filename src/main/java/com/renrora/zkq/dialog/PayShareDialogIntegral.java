/*
 * Variant of the share dialog that also displays a title and a points message. Its Builder
 * collects an optional title, a content value and two share callbacks. create() inflates
 * dialog_share1, fills the texts, wires the buttons, shows the dialog and disables cancelling.
 * Title and content are read only once inside create(), so they must be set beforehand, whereas
 * the callbacks are looked up at click time.
 */
package com.renrora.zkq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrora.zkq.R;

/**
 * 支付是赠送积分-支付成功弹出框分享
 */

public class PayShareDialogIntegral extends Dialog {

    public PayShareDialogIntegral(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        Context context;
        friendsOnClickListener friendsOnClickListener;
        wechatOnClickListener wechatOnClickListener;
        private String title;
        private String content;

        public Builder(Context context) {
            this.context = context;
        }

        public PayShareDialogIntegral create() {
            final PayShareDialogIntegral dialog = new PayShareDialogIntegral(context, R.style.dialog);
            View layout = View.inflate(context, R.layout.dialog_share1, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tv_dialog_content_2 = layout.findViewById(R.id.tv_dialog_content_2);
            TextView tv_dialog_title = layout.findViewById(R.id.tv_dialog_title);
            // A null or empty title leaves whatever text the layout already defines.
            if (!TextUtils.isEmpty(title)) {
                tv_dialog_title.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                // content replaces %s inside a fixed HTML sentence, which Html.fromHtml renders so
                // the value appears in the font color given in the markup; for example
                // setContent("5%") puts 5% inside the font tag, and an empty or null content keeps
                // the layout's own text.
                tv_dialog_content_2.setText(Html.fromHtml(String.format("你可以获得购买金额的<font color='#F05052'>%s</font>积分哦", content)));
            }
            // Each share button runs its callback when one is set, then closes the dialog.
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
            // The close button only dismisses, without calling either callback.
            layout.findViewById(R.id.close_dialog).setOnClickListener((v) -> dialog.dismiss());
            dialog.show();
            // Set after show(); together with the next line this keeps back presses and outside
            // taps from closing the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setContent(String content) {
            this.content = content;
            return this;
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
