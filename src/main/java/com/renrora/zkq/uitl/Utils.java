/*
 * Two helpers built on the static application context. One hands a phone number to the dialer. The
 * other turns a location result into a multi-line text for the log.
 */
package com.renrora.zkq.uitl;

import android.content.Intent;
import android.net.Uri;

import com.amap.api.location.AMapLocation;
import com.zkq.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // The application context is not an activity, so an activity started from it needs the
        // new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.context.startActivity(intent);
    }

    /**
     * Readable description of a location result, for the log.
     */
    public static String getLocationStr(AMapLocation location) {
        // A null result gets a fixed one-line failure text instead of the full report.
        if (location == null) {
            return "定位失败，location is null";
        }
        StringBuilder sb = new StringBuilder();
        // Error code 0 means success, and only then are type, coordinates, accuracy, address and
        // time printed; any other code prints the code, info and detail instead.
        if (location.getErrorCode() == 0) {
            sb.append("定位成功").append("\n");
            sb.append("定位类型: ").append(location.getLocationType()).append("\n");
            sb.append("经    度: ").append(location.getLongitude()).append("\n");
            sb.append("纬    度: ").append(location.getLatitude()).append("\n");
            sb.append("精    度: ").append(location.getAccuracy()).append("米").append("\n");
            sb.append("地    址: ").append(location.getAddress()).append("\n");
            // The time is epoch milliseconds, formatted in the default time zone by a formatter
            // built fresh on each call.
            sb.append("定位时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(location.getTime()))).append("\n");
        } else {
            sb.append("定位失败").append("\n");
            sb.append("错误码: ").append(location.getErrorCode()).append("\n");
            sb.append("错误信息: ").append(location.getErrorInfo()).append("\n");
            sb.append("错误描述: ").append(location.getLocationDetail()).append("\n");
        }
        return sb.toString();
    }
}
