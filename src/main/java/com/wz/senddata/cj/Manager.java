/*
 * Sends GET requests to the server named by the manifest's game_server meta-data and returns the
 * reply body as text. The three public methods differ only in path and parameter names. Each one
 * goes through send, which runs request on a new thread, so replies to several calls can reach
 * their callbacks in any order.
 */
package com.wz.senddata.cj;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

// Each request runs on a thread of its own and hands its reply to result on that thread.
public class Manager {

    public static void sendLotteryRequest(Context context, String id, ResultInterface r) {
        send(context, r, "lottery", "id", id);
    }

    public static void sendContactInfoRequest(Context context, String id, String phone, ResultInterface r) {
        send(context, r, "contact", "id", id, "phone", phone);
    }

    public static void sendRedeemcodeRequest(Context context, String code, ResultInterface r) {
        send(context, r, "redeem", "code", code);
    }

    private static void send(Context context, ResultInterface r, String path, String... params) {
        new Thread(() -> r.result(request(context, path, params))).start();
    }

    // GET of path with the name, value pairs of params: the reply's body, or null without one.
    public static String request(Context context, String path, String... params) {
        try {
            // game_server is read on every call, and path is appended with no separator, so the
            // setting must end in a slash for "lottery" to become ".../lottery".
            StringBuilder url = new StringBuilder(context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("game_server"));
            url.append(path);
            // params must alternate name and value. An odd count indexes past the array and a null
            // value fails in URLEncoder; both end in the catch with null. For example ("id", "7",
            // "phone", "130 0") appends "?id=7&phone=130+0".
            for (int i = 0; i < params.length; i += 2) {
                url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            try (InputStream in = new URL(url.toString()).openStream()) {
                // "\\A" matches only at the start of input, so next() returns the whole body as
                // one token; an empty body has no token, throws, and so gives null.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            // An HTTP status of 400 or more also makes openStream throw, so it ends here as null
            // too.
            Log.e("Manager", "no reply from " + path, e);
            return null;
        }
    }
}
