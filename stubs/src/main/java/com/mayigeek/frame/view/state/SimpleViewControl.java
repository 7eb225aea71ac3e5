// Stand-in for the mayigeek frame library (com.mayigeek.frame): request states shown as loading/empty/error views laid over a content view.
package com.mayigeek.frame.view.state;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Shows the state views of a {@link ViewHttpState} in the parent of the content view: in a FrameLayout
 * parent the state view covers the parent; in any other parent it takes the content's place (same layout
 * params) while the content is hidden.
 */
public class SimpleViewControl implements ViewControl {

    private final View view;
    private final ViewHttpState state;
    private final String errorText;
    private final String emptyText;
    private final String emptyBtn;
    private final boolean showErrorBtn;
    private final OnErrorClick onErrorClick;
    private final boolean showEmptyBtn;
    private final OnEmptyClick onEmptyClick;

    private View stateView;
    private int hiddenVisibility = -1;

    public SimpleViewControl(View view, ViewHttpState state, String errorText, String emptyText, String emptyBtn,
                             boolean showErrorBtn, OnErrorClick onErrorClick, boolean showEmptyBtn,
                             OnEmptyClick onEmptyClick) {
        this.view = view;
        this.state = state;
        this.errorText = errorText;
        this.emptyText = emptyText;
        this.emptyBtn = emptyBtn;
        this.showErrorBtn = showErrorBtn;
        this.onErrorClick = onErrorClick;
        this.showEmptyBtn = showEmptyBtn;
        this.onEmptyClick = onEmptyClick;
    }

    public ViewControl build() {
        return this;
    }

    @Override
    public void onStart() {
        ViewGroup parent = parent();
        if (parent != null) {
            show(parent, state.loadingView(parent));
        }
    }

    @Override
    public void onFinish() {
        removeStateView();
    }

    @Override
    public void onError(Throwable e) {
        ViewGroup parent = parent();
        if (parent != null) {
            show(parent, state.errorView(parent, errorText, showErrorBtn ? onErrorClick : null));
        }
    }

    @Override
    public void onEmpty() {
        ViewGroup parent = parent();
        if (parent != null) {
            show(parent, state.emptyView(parent, emptyText, showEmptyBtn ? emptyBtn : null,
                    showEmptyBtn ? onEmptyClick : null));
        }
    }

    private ViewGroup parent() {
        ViewParent parent = view.getParent();
        return parent instanceof ViewGroup ? (ViewGroup) parent : null;
    }

    private void show(ViewGroup parent, View newStateView) {
        removeStateView();
        if (newStateView == null) {
            return;
        }
        if (parent instanceof FrameLayout) {
            parent.addView(newStateView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            hiddenVisibility = view.getVisibility();
            view.setVisibility(View.GONE);
            parent.addView(newStateView, parent.indexOfChild(view) + 1, view.getLayoutParams());
        }
        stateView = newStateView;
    }

    private void removeStateView() {
        if (stateView != null) {
            ViewParent parent = stateView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(stateView);
            }
            stateView = null;
        }
        if (hiddenVisibility != -1) {
            view.setVisibility(hiddenVisibility);
            hiddenVisibility = -1;
        }
    }
}
