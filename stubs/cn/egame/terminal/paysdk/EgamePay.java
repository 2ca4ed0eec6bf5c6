/*
 * Stand-in for the egame pay SDK, a billing service that no registry serves: only the members
 * IAPJni calls. It answers unpaid: its pay button fails and its cancel button cancels.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Map;

public class EgamePay {

    public static void init(Activity activity) {
        System.out.println("EgamePay.init");
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("EgamePay: " + params.get("toolsAlias"))
                .setPositiveButton("Pay", (d, w) -> listener.payFailed(params, -1))
                .setNegativeButton("Cancel", (d, w) -> listener.payCancel(params))
                .show();
    }

    public static void moreGame(Activity activity) {
        System.out.println("EgamePay.moreGame: the more-games page would open");
    }

    public static void exit(Activity activity, EgameExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("EgamePay: exit the game?")
                .setPositiveButton("Exit", (d, w) -> listener.exit())
                .setNegativeButton("Cancel", (d, w) -> listener.cancel())
                .show();
    }
}
