/*
 * Supplies the loading, empty and error views that a view-state controller shows around HTTP
 * requests. Each view is inflated from a layout for the given parent. Only the error view uses its
 * arguments: the caller's text fills its content, and its button runs the optional error callback.
 */
package com.renrora.zkq.http;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mayigeek.frame.view.state.OnEmptyClick;
import com.mayigeek.frame.view.state.OnErrorClick;
import com.mayigeek.frame.view.state.ViewHttpState;
import com.renrora.zkq.R;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("JavaDoc")
public class SimpleViewHttpState implements ViewHttpState {

    @Override
    @NotNull
    public View loadingView(@NotNull ViewGroup parentView) {
        // Passing false for attachToRoot uses the parent's layout params but returns the view
        // unattached, so the controller decides where to add it.
        return LayoutInflater.from(parentView.getContext()).inflate(R.layout.dialog_loading, parentView,false);
    }

    @Override
    @NotNull
    public View emptyView(@NotNull ViewGroup parentView, @NotNull String empty_msg, @NotNull String empty_btn, OnEmptyClick onEmptyClick) {
        // The message, button text and click handler given here are not read; the layout is
        // returned exactly as inflated.
        return LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_empty, parentView, false);
    }

    @Override
    @NotNull
    public View errorView(@NotNull ViewGroup parentView, String error_text, OnErrorClick onErrorClick) {
        View errorView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_error, parentView, false);
        // Consume clicks so they don't reach views underneath
        errorView.setOnClickListener(v -> {
        });

        TextView tv_content = errorView.findViewById(R.id.tv_content);
        tv_content.setText(error_text);
        TextView btn_error = errorView.findViewById(R.id.btn_error);
        btn_error.setOnClickListener(v -> {
            // The callback may be null, and then the button just swallows the tap.
            if (onErrorClick != null) {
                onErrorClick.onErrorClick();
            }
        });
        return errorView;
    }
}
