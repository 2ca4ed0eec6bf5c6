/*
 * Stand-in for the game's native library (C++, not part of this repository): a Robolectric
 * shadow of the native methods of IAPJni that the code calls. It records the last value each
 * one received and prints each call.
 */
package org.cocos2dx.cpp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IAPJni.class)
public class ShadowIAPJni {
    /** The last value each native method received, by name; "" for one without a value. */
    public static final Map<String, Object> received = new ConcurrentHashMap<>();

    /** Records the value under the name of the method that calls got. */
    private static void got(Object value) {
        String name = new Throwable().getStackTrace()[1].getMethodName();
        received.put(name, value);
        System.out.println("native " + name + "(" + value + ")");
    }

    @Implementation protected static void orderSuccess() { got(""); }
    @Implementation protected static void orderFaild() { got(""); }
    @Implementation protected static void isShowPayFont(int v) { got(v); }
    @Implementation protected static void setAuditPackageI1(int v) { got(v); }
    @Implementation protected static void setDuihuanPackageStatus(int v) { got(v); }
    @Implementation protected static void setAllPackage(int v) { got(v); }
    @Implementation protected static void setAuditPackageA1(int v) { got(v); }
    @Implementation protected static void setAuditPackageA2(int v) { got(v); }
    @Implementation protected static void setAuditPackageA3(int v) { got(v); }
    @Implementation protected static void setAuditPackageB1(int v) { got(v); }
    @Implementation protected static void setAuditPackageB2(int v) { got(v); }
    @Implementation protected static void setAuditPackageB3(int v) { got(v); }
    @Implementation protected static void setAuditPackageB4(int v) { got(v); }
    @Implementation protected static void setAuditPackageB5(int v) { got(v); }
    @Implementation protected static void setAuditPackageC1(int v) { got(v); }
    @Implementation protected static void setAuditPackageC2(int v) { got(v); }
    @Implementation protected static void setAuditPackageC3(int v) { got(v); }
    @Implementation protected static void setAuditPackageC4(int v) { got(v); }
    @Implementation protected static void setAuditPackageC5(int v) { got(v); }
    @Implementation protected static void setAuditPackageD1(int v) { got(v); }
    @Implementation protected static void setAuditPackageD2(int v) { got(v); }
    @Implementation protected static void setAuditPackageE1(int v) { got(v); }
    @Implementation protected static void setAuditPackageE2(int v) { got(v); }
    @Implementation protected static void setAuditPackageF1(int v) { got(v); }
    @Implementation protected static void setAuditPackageF2(int v) { got(v); }
    @Implementation protected static void setAuditPackageF3(int v) { got(v); }
    @Implementation protected static void setAuditPackageG1(String v) { got(v); }
    @Implementation protected static void setAuditPackageG2(String v) { got(v); }
    @Implementation protected static void setAuditPackageH1(String v) { got(v); }
    @Implementation protected static void setAuditPackageH2(String v) { got(v); }
    @Implementation protected static void setQuitPackage(int v) { got(v); }
    @Implementation protected static void setShowFeiTiPackage(int v) { got(v); }
    @Implementation protected static void setShowBtnPackage(int v) { got(v); }
    @Implementation protected static void setShowTouchPackage(int v) { got(v); }
    @Implementation protected static void setAuditVer(int v) { got(v); }
    @Implementation protected static void setShowFirstPayFont(int v) { got(v); }
    @Implementation protected static void setShowAtivity(int v) { got(v); }
    @Implementation protected static void setShowCDkey(int v) { got(v); }
    @Implementation protected static void setShowRandomAward(int v) { got(v); }
    @Implementation protected static void setSdkPay(int v) { got(v); }
}
