/*
 * Launcher activity that registers itself with IAPJni when it is created.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

// The game's launcher activity: onCreate sets up the native game's Java side.
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed for both parameters; once setup finishes, the native side has
        // received setAllPackage 0, setSdkPay 3 and setQuitPackage 2.
        IAPJni.setParam(this, this);
    }

    // Overridden so that IAPHandler, in this package, can call them.
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
