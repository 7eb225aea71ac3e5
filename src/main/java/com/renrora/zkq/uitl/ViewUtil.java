package com.renrora.zkq.uitl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zkq.App;

public class ViewUtil {

    /**
     * Inflates without attaching, so the caller adds the view. Without a parent the application
     * context inflates it.
     */
    public static View inflate(int layout, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent != null ? parent.getContext() : App.context);
        return inflater.inflate(layout, parent, false);
    }
}
