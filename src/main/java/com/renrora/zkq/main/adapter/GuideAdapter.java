/*
 * Pages a ViewPager through a fixed list of drawables. It builds one ImageView per page on demand
 * and removes it when the pager drops that page. The view itself is the page's key object, which
 * isViewFromObject compares by identity.
 */
package com.renrora.zkq.main.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrora.zkq.R;

/**
 * The first-launch guide: one full-screen image per page. A tap on a page reports its position.
 */
public class GuideAdapter extends PagerAdapter {

    /**
     * The page count and order come from this array alone, so adding a drawable here adds a page.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    private final Activity mActivity;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public GuideAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return GUIDE_IMAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page gets a fresh view, since nothing is recycled; the listener keeps the page's
        // position, so a tap on the third image reports 2.
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(GUIDE_IMAGES[position]);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        // The view must be added to the container before it is returned, or the pager would have a
        // key object with nothing on screen.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }
}
