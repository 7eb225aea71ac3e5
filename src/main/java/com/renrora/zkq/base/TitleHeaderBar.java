/*
 * Builds a title bar with left, center and right slots, adds it to a given parent, and exposes
 * methods that show, hide, fill and wire up those slots. The constructor inflates the layout, has
 * ButterKnife bind the annotated fields, sizes the status spacer and attaches the bar. Every other
 * method relies on that binding having run first. Each left or right image is toggled together
 * with the frame around it, and the center show methods display either the title text or the
 * image.
 */
package com.renrora.zkq.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.litesuits.common.utils.InputMethodUtils;
import com.zkq.title.BaseHeaderBar;
import com.renrora.zkq.R;
import com.renrora.zkq.uitl.TopStatusBar;

public class TitleHeaderBar implements BaseHeaderBar {
    ViewGroup mParentView;
    public View child;

    @InjectView(R.id.left_image)
    ImageView leftImage;
    @InjectView(R.id.fl_left)
    FrameLayout leftFl;
    @InjectView(R.id.left_text)
    TextView leftText;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.center_img)
    ImageView centerImg;
    @InjectView(R.id.right_text)
    TextView rightText;

    @InjectView(R.id.right_image)
    ImageView rightImage;
    @InjectView(R.id.right_image2)
    ImageView rightImage2;
    @InjectView(R.id.fl_right)
    FrameLayout rightFl;
    @InjectView(R.id.fl_right2)
    FrameLayout rightFl2;

    @InjectView(R.id.view_status)
    View view;


    public TitleHeaderBar(ViewGroup parentView, Activity activity) {
        mParentView = parentView;
        // Inflated with attachToRoot false, so the returned view is the bar itself; it is added to
        // the parent explicitly once it has been set up.
        child = LayoutInflater.from(parentView.getContext()).inflate(R.layout.activity_title_view, parentView, false);
        ButterKnife.inject(this, child);
        // The spacer's height comes from TopStatusBar.statusHeight for this activity, which pushes
        // the bar's content below the system status bar.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TopStatusBar.statusHeight(activity)));
        mParentView.addView(child);


        // The default left action hides the soft keyboard and then finishes the activity.
        // setLeftOnClickListner replaces this listener on the frame.
        leftFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtils.hideSoftInput(activity);
                activity.finish();
            }
        });


    }

    /**
     * The status spacer lives inside child, so hiding the header removes the spacer as well.
     */
    public void hideHeader() {
        child.setVisibility(View.GONE);
    }

    public void showHeader() {
        child.setVisibility(View.VISIBLE);
    }

    /**
     * The center slot is exclusive: showing the title hides the image, and showCenterImg does the
     * reverse.
     */
    public void showTitleText() {
        centerImg.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
    }

    public void showCenterImg() {
        titleText.setVisibility(View.GONE);
        centerImg.setVisibility(View.VISIBLE);
    }

    /**
     * The image and its frame are set to GONE together, so the frame no longer takes clicks
     * either.
     */
    public void hideLeftImage() {
        leftImage.setVisibility(View.GONE);
        leftFl.setVisibility(View.GONE);
    }

    public void hideRightImage() {
        rightImage.setVisibility(View.GONE);
        rightFl.setVisibility(View.GONE);
    }

    public void hideRightImage2() {
        rightImage2.setVisibility(View.GONE);
        rightFl2.setVisibility(View.GONE);
    }

    public void showLeftImage() {
        leftImage.setVisibility(View.VISIBLE);
        leftFl.setVisibility(View.VISIBLE);
    }

    public void showRightImage() {
        rightImage.setVisibility(View.VISIBLE);
        rightFl.setVisibility(View.VISIBLE);
    }

    public void showRightImage2() {
        rightImage2.setVisibility(View.VISIBLE);
        rightFl2.setVisibility(View.VISIBLE);
    }

    public void hideLeftText() {
        leftText.setVisibility(View.GONE);
    }

    public void hideRightText() {
        rightText.setVisibility(View.GONE);
    }

    public void showLeftText() {
        leftText.setVisibility(View.VISIBLE);
    }

    public void showRightText() {
        rightText.setVisibility(View.VISIBLE);
    }

    /**
     * These getters return the left frame, the title text and the right image view, not whole slot
     * containers.
     */
    @Override
    public View getLeftViewContianer() {
        return leftFl;
    }

    @Override
    public View getCenterViewContainer() {
        return titleText;
    }

    @Override
    public View getRightViewContainer() {
        return rightImage;
    }

    /**
     * The left text and the left frame both get the listener, which replaces the constructor's
     * finish action on the frame.
     */
    @Override
    public void setLeftOnClickListner(View.OnClickListener listner) {
        leftText.setOnClickListener(listner);
        leftFl.setOnClickListener(listner);
    }

    @Override
    public void setCenterOnClickListner(View.OnClickListener listner) {
        titleText.setOnClickListener(listner);
        centerImg.setOnClickListener(listner);
    }

    /**
     * The listener goes on the right frame and the right text, but not on rightImage itself.
     */
    @Override
    public void setRightOnClickListner(View.OnClickListener listner) {
        rightFl.setOnClickListener(listner);
        rightText.setOnClickListener(listner);
    }

    /**
     * Only the second right frame is wired; rightImage2 gets no listener here.
     */
    @Override
    public void setRight2OnClickListner(View.OnClickListener listner) {
        rightFl2.setOnClickListener(listner);
    }


    /**
     * In the int overloads, the value is a string resource id passed to TextView.setText.
     */
    public void setCenterTitle(String str) {
        titleText.setText(str);
    }

    public void setCenterTitle(int res) {
        titleText.setText(res);
    }

    public void setCenterImg(int res) {
        centerImg.setImageResource(res);
    }

    /**
     * The Bg setters change a view's background, while setCenterImg and the other image setters
     * change the image it shows.
     */
    public void setBgCenterImg(int res) {
        centerImg.setBackgroundResource(res);
    }

    public void setRightTitle(String str) {
        rightText.setText(str);
    }

    public void setRightTitle(int res) {
        rightText.setText(res);
    }

    public void setRightImage(int res) {
        rightImage.setImageResource(res);
    }

    public void setRightImage2(int res) {
        rightImage2.setImageResource(res);
    }

    public void setLeftImage(int res) {
        leftImage.setImageResource(res);
    }

    public void setBgRightImage(int res) {
        rightImage.setBackgroundResource(res);
    }

    public void setBgRightImage2(int res) {
        rightImage2.setBackgroundResource(res);
    }

    public void setBgLeftImage(int res) {
        leftImage.setBackgroundResource(res);
    }

    public void setLeftTitle(String str) {
        leftText.setText(str);
    }

    public void setLeftTitle(int res) {
        leftText.setText(res);
    }





}
