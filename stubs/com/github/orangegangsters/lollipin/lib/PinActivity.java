/*
 * Stand-in for lollipin's PinActivity as this app's code uses it: an AppCompatActivity (lollipin 2.0.0, which the
 * build takes from the registry, has it on android.app.Activity, and its AppLockActivity extends this class).
 * Reports resume and pause to the lock's listener, unless SettingsPasscode asked to pass the lock once, and
 * finishes when the PIN challenge is cancelled. It also holds the lock screen's prompt texts, which the app's
 * AppLockActivity subclass sets; lollipin 2.0.0's AppLockActivity builds the same texts from the same strings.
 */
package com.github.orangegangsters.lollipin.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.orangegangsters.lollipin.lib.interfaces.LifeCycleInterface;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;
import com.github.orangegangsters.lollipin.lib.managers.SettingsPasscode;

public class PinActivity extends AppCompatActivity {
    private static LifeCycleInterface mLifeCycleListener;

    protected String disablePinLock;
    protected String enablePinLock;
    protected String changePin;
    protected String unlockPin;
    protected String confirmPin;
    protected String forgotPin;

    private final BroadcastReceiver mPinCancelledReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(mPinCancelledReceiver,
                new IntentFilter(AppLockActivity.ACTION_CANCEL));
    }

    @Override
    protected void onResume() {
        if (mLifeCycleListener != null && !SettingsPasscode.takeByPassCode(this)) {
            mLifeCycleListener.onActivityResumed(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onActivityPaused(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPinCancelledReceiver);
    }

    public static void setListener(LifeCycleInterface listener) {
        mLifeCycleListener = listener;
    }

    public static void clearListeners() {
        mLifeCycleListener = null;
    }

    public static boolean hasListeners() {
        return mLifeCycleListener != null;
    }
}
