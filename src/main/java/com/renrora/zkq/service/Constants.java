/*
 * String keys for Intent extras passed between screens, and for the course id and type that push
 * notifications attach.
 */
package com.renrora.zkq.service;

public interface Constants {
    String INTENT_PARAMS_FLAG = "INTENT_PARAMS_FLAG";
    String INTENT_PARAMS_PAY = "intent_params_pay";
    String INTENT_PARAMS_CLASSIFY = "intent_params_cassify";
    String INTENT_PARAMS_COURSE_ID = "intent_params_course_id";
    String INTENT_PARAMS_MEMBER_ID = "intent_params_member_id";
    String INTENT_PARAMS_PREVPAGE = "intent_params_prevpage";


    /**
     * GetuiIntentService puts these two on the intent it wraps in a notification.
     */
    String NOTIFICATION_COURSE_ID = "notification_course_id";
    String NOTIFICATION_TYPE = "notification_type";
}
