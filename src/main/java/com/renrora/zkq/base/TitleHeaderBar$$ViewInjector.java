/*
 * Binds the header bar's views from an inflated layout into the bar's fields, and clears them
 * again. inject looks up each id with findRequiredView, which puts the field name into its failure
 * message, and then casts the view to the field's type. reset sets all eleven fields back to null.
 * TitleHeaderBar's constructor reaches this class through ButterKnife.inject(this, child), which
 * finds it by the $$ViewInjector naming convention.
 */
package com.renrora.zkq.base;

import android.view.View;

import butterknife.ButterKnife;

import com.renrora.zkq.R;

public class TitleHeaderBar$$ViewInjector<T extends TitleHeaderBar> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_image, "field 'leftImage'");
    target.leftImage = finder.castView(view, R.id.left_image, "field 'leftImage'");
    view = finder.findRequiredView(source, R.id.fl_left, "field 'leftFl'");
    target.leftFl = finder.castView(view, R.id.fl_left, "field 'leftFl'");
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.center_img, "field 'centerImg'");
    target.centerImg = finder.castView(view, R.id.center_img, "field 'centerImg'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_image2, "field 'rightImage2'");
    target.rightImage2 = finder.castView(view, R.id.right_image2, "field 'rightImage2'");
    view = finder.findRequiredView(source, R.id.fl_right, "field 'rightFl'");
    target.rightFl = finder.castView(view, R.id.fl_right, "field 'rightFl'");
    view = finder.findRequiredView(source, R.id.fl_right2, "field 'rightFl2'");
    target.rightFl2 = finder.castView(view, R.id.fl_right2, "field 'rightFl2'");
    // view_status is kept as a plain View, so no cast is needed; TitleHeaderBar later sets its
    // height to the status bar height.
    view = finder.findRequiredView(source, R.id.view_status, "field 'view'");
    target.view = view;
  }

  /**
   * Undoes inject, so the target no longer holds references to any of its views.
   */
  @Override public void reset(T target) {
    target.leftImage = null;
    target.leftFl = null;
    target.leftText = null;
    target.titleText = null;
    target.centerImg = null;
    target.rightText = null;
    target.rightImage = null;
    target.rightImage2 = null;
    target.rightFl = null;
    target.rightFl2 = null;
    target.view = null;
  }
}
