/*
 * Builds ViewControl objects that show request state in one of two styles. The first is a modal
 * running dialog. The second is loading, empty and error views shown over a given view through
 * SimpleViewHttpState.
 */
package com.renrora.zkq.http;

import android.content.Context;
import android.view.View;

import com.mayigeek.frame.view.state.OnEmptyClick;
import com.mayigeek.frame.view.state.OnErrorClick;
import com.mayigeek.frame.view.state.SimpleToastViewControl;
import com.mayigeek.frame.view.state.SimpleViewControl;
import com.mayigeek.frame.view.state.ViewControl;
import com.renrora.zkq.dialog.RunningDialog;

@SuppressWarnings("JavaDoc")
public class ViewControlUtil {

    public static ViewControl create2Dialog(Context context) {
        RunningDialog dialog = new RunningDialog(context);
        // The dialog is made visible as soon as this method runs, not later by the returned
        // control.
        dialog.show();
        return new SimpleToastViewControl(dialog, null, null, null).build();

    }
    /**
     * loadingView 提示 loading
     * emptyView 提示空事件，可选btn
     * errorView 提示error事件，可选btn
     */
    public static ViewControl create2View(View view,String errorText,String emptyText,String emptyBtn,
                                          OnErrorClick onErrorClick,OnEmptyClick onEmptyClick) {
        // The texts and both click callbacks go to SimpleViewControl unchanged, and
        // SimpleViewHttpState inflates the views.
        return new SimpleViewControl(view, new SimpleViewHttpState(), errorText,
               emptyText,
                emptyBtn,
                true,
                onErrorClick,
                true,
                onEmptyClick)
                .build();
    }

}
