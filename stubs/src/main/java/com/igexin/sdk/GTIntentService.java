// Stand-in for the Getui push SDK (com.igexin.sdk): the app's IntentService that receives push events.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Started by {@link PushManager} with one event in its Intent; {@link #onHandleIntent} hands it to the
 * matching callback.
 */
public abstract class GTIntentService extends IntentService {

    static final String EXTRA_EVENT = "com.igexin.sdk.EVENT";
    static final String EXTRA_MESSAGE = "com.igexin.sdk.MESSAGE";
    static final String EXTRA_CLIENT_ID = "com.igexin.sdk.CLIENT_ID";
    static final int EVENT_MESSAGE_DATA = 1;
    static final int EVENT_CLIENT_ID = 2;

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The real Getui SDK also invokes onReceiveServicePid, onReceiveOnlineState and
        // onReceiveCommandResult, but this stub dispatches only message-data and client-id events
        // and ignores every other event value.
        switch (intent.getIntExtra(EXTRA_EVENT, 0)) {
            case EVENT_MESSAGE_DATA:
                GTTransmitMessage message = (GTTransmitMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
                if (message != null) {
                    onReceiveMessageData(this, message);
                }
                break;
            case EVENT_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
