package com.renrora.zkq;

import com.zkq.App;

public class MyApp extends App {

    /**
     * Integral record of the last paid order; set on pay success, sent back when a share succeeds.
     */
    public static String zwylMemberIntegralId;
}
