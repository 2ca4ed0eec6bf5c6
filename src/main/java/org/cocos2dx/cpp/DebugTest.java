/*
 * Fetches the "settings" path through Manager and gives the caller an empty string instead of null
 * when the fetch fails.
 */
package org.cocos2dx.cpp;

import com.wz.senddata.cj.Manager;

public class DebugTest {
    // Reads the audit settings from the game server: the reply's body, or "" without one.
    public static String httpSubmit() {
        String reply = Manager.request(IAPJni.getContext(), "settings");
        return reply == null ? "" : reply;
    }
}
