package com.renrora.zkq.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zkq.App;

/**
 * Keeps the logged-in user in memory and in SharedPreferences, so it survives a restart.
 */
public class UserManager {

    private static final String PREFS_NAME = "zkq_user";
    private static final String KEY_USER = "user";

    private static UserManager instance;

    private final Gson gson = new Gson();
    private User user;
    /**
     * The application the kept user was read for; a new application (a restart) reads it again.
     */
    private Context loadedFor;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public synchronized void add(User user) {
        this.user = user;
        loadedFor = App.context;
        SharedPreferences.Editor editor = prefs().edit();
        if (user == null) {
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, gson.toJson(user));
        }
        editor.apply();
    }

    /**
     * The kept user, read from storage on first use; null until H5 has sent one.
     */
    public synchronized User getUser() {
        if (loadedFor != App.context) {
            String json = prefs().getString(KEY_USER, null);
            user = json == null ? null : gson.fromJson(json, User.class);
            loadedFor = App.context;
        }
        return user;
    }

    private SharedPreferences prefs() {
        return App.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
