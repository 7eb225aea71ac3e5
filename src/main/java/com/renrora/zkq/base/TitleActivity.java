package com.renrora.zkq.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renrora.zkq.R;

/**
 * Screen with the app's own head bar on top. The window content is a RelativeLayout holding the bar;
 * setContentView(int) puts the screen's layout under it.
 */
public class TitleActivity extends Activity {

    /**
     * Root of the window content. A view added here without layout params fills the whole screen,
     * bar included, on top of what was added before.
     */
    protected ViewGroup mParentView;
    protected TitleHeaderBar headBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParentView = new RelativeLayout(this) {
            @Override
            protected LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        };
        super.setContentView(mParentView);
        headBar = new TitleHeaderBar(mParentView, this);
    }

    @Override
    public void setContentView(int layoutResID) {
        View content = LayoutInflater.from(this).inflate(layoutResID, mParentView, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.ll_title_root);
        mParentView.addView(content, params);
    }

    public TitleHeaderBar getHeadBar() {
        return headBar;
    }

    public Activity getActivity() {
        return this;
    }

    public void showToast(int res) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void setStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    public Intent createIntent(Class<?> cls) {
        return new Intent(this, cls);
    }
}
