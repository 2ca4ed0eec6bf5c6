/*
 * Maps a shop type and item id to a pay code from a fixed table, joins all the codes into one
 * string, and reports whether a connected network is active, using IAPJni's context.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IAPUtil {

    // 计费点: one row per shop type, indexed by the item id
    private static final String[][] PAY_CODES = {
        { "TOOL1", "TOOL2", "TOOL3" },
        { "TOOL4", "TOOL5", "TOOL6" },
    };

    // The egame pay code (toolsAlias) of an item, or "" for a pair outside the table.
    public static String getMobilePayCode(int orderType, int orderId) {
        // Both indices are checked against the actual row, so an out-of-range pair gives ""
        // instead of an exception. (1, 2) gives "TOOL6" and (0, 3) gives "".
        if (orderType < 0 || orderType >= PAY_CODES.length
                || orderId < 0 || orderId >= PAY_CODES[orderType].length) {
            return "";
        }
        return PAY_CODES[orderType][orderId];
    }

    // Every pay code of the table, joined with commas.
    public static String getDropFreeBoxByText() {
        StringBuilder text = new StringBuilder();
        for (String[] row : PAY_CODES) {
            for (String code : row) {
                // A comma is added only once the builder holds text, so the result is
                // "TOOL1,TOOL2,...,TOOL6" with no leading comma.
                text.append(text.length() == 0 ? "" : ",").append(code);
            }
        }
        return text.toString();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) IAPJni.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, and the method then returns false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
