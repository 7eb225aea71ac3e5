/*
 * Holds app ids and the string keys for action, result code and message values used with the
 * WeChat and QQ integrations.
 */
package com.renrora.zkq.qq;

public class QQConstants {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";                   //appID
    public static final String WX_ACTION = "action";
    public static final String WX_ACTION_INVITE = "invite";
    public static final String WX_RESULT = "result";
    public static final String WX_RESULT_CODE = "ret";
    public static final String WX_RESULT_MSG = "msg";

    public static final String APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Extra keys for passing a title, a message and thumbnail byte data to a message-showing
     * screen.
     */
    public static class ShowMsgActivity {
        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";
    }
}
