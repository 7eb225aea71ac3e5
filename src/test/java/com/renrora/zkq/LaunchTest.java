/*
 * Launches WebViewActivity twice under Robolectric. The first launch must start the push service,
 * ask for coarse location, and show the guide pager after the splash. It must load the home page
 * once the last guide page is clicked. The second launch skips the guide and loads home directly.
 */
package com.renrora.zkq;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renrora.zkq.main.WebViewActivity;
import com.renrora.zkq.service.DemoPushService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends JobBase {
    static final String HOME = "https://h5.example/apps/app/index.html#/home";

    /**
     * Waits past the splash on both clocks: 3.1 s of real time, then 1.1 s of the main looper's
     * time.
     */
    static WebViewActivity launchPastSplash() throws InterruptedException {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        Thread.sleep(3100);
        idleFor(1100);
        return activity;
    }

    @Test
    public void firstLaunchShowsGuideThenHomeAndNextLaunchGoesHome() throws Exception {
        WebViewActivity first = launchPastSplash();
        assertEquals(DemoPushService.class.getName(),
                shadowOf(first.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(first).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.ACCESS_COARSE_LOCATION));
        ViewPager guide = first.findViewById(R.id.vp_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.splash).getVisibility());
        ((View) guide.getAdapter().instantiateItem(guide, 2)).performClick();
        // Lets the delayed work after the guide click run, so the home page load can be checked.
        idleFor(1100);
        assertEquals(HOME, shadowOf(first.getMWebView()).getLastLoadedUrl());
        assertEquals(View.GONE, guide.getVisibility());

        // The second launch runs in the same test after the guide was completed, and it must keep
        // the guide hidden.
        WebViewActivity next = launchPastSplash();
        assertEquals(View.GONE, next.findViewById(R.id.vp_guide).getVisibility());
        assertEquals(HOME, shadowOf(next.getMWebView()).getLastLoadedUrl());
    }
}
