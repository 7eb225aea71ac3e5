// Stand-in for the Getui push SDK (com.igexin.sdk): starts the push service and hands delivered events to the registered GTIntentService.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final String PREFS_NAME = "com.igexin.sdk.standin";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final PushManager INSTANCE = new PushManager();

    private volatile Class<? extends GTIntentService> intentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the app's push service. */
    public void initialize(Context context, Class<? extends Service> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    /** Registers the service that receives push events. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
    }

    /** This install's client id, created on first use and kept. */
    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).commit();
        }
        return clientId;
    }

    /** Receipt for a received message; action ids of third parties are 90001..90999. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return taskid != null && messageid != null && actionid >= 90001 && actionid <= 90999;
    }

    /**
     * Delivers a pass-through message to the registered intent service. The client id of the message is
     * filled in when missing. Returns false when no intent service is registered.
     */
    public boolean deliver(Context context, GTTransmitMessage message) {
        if (message.getClientId() == null) {
            message.setClientId(getClientid(context));
        }
        Intent intent = eventIntent(context, GTIntentService.EVENT_MESSAGE_DATA);
        if (intent == null) {
            return false;
        }
        intent.putExtra(GTIntentService.EXTRA_MESSAGE, message);
        return context.startService(intent) != null;
    }

    /** Delivers this install's client id to the registered intent service. */
    public boolean deliverClientId(Context context) {
        Intent intent = eventIntent(context, GTIntentService.EVENT_CLIENT_ID);
        if (intent == null) {
            return false;
        }
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context));
        return context.startService(intent) != null;
    }

    private Intent eventIntent(Context context, int event) {
        Class<? extends GTIntentService> serviceClass = intentServiceClass;
        if (serviceClass == null) {
            return null;
        }
        return new Intent(context, serviceClass).putExtra(GTIntentService.EXTRA_EVENT, event);
    }
}
