package com.zkq;

import android.app.Application;
import android.content.Context;

/**
 * Base Application. The application context is kept static so utilities can reach it without a
 * caller's context.
 */
public class App extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
