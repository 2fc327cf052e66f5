/*
 * Keeps a subclass-supplied broadcast receiver registered only while the activity is resumed,
 * using receiverFilter. onCreate creates the filter empty, so actions must be added to it
 * afterwards.
 */
package com.calderen.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

public class BaseReceiverActivity extends BaseBackActivity {

    protected BroadcastReceiver receiver;
    protected IntentFilter receiverFilter;
    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered; a null receiver is never registered.
     */
    protected boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiverFilter = new IntentFilter();

        if (savedInstanceState != null) {
            // Restores the flag that onSaveInstanceState wrote.
            receiverRegistered = savedInstanceState.getBoolean("receiver_registered", false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiverRegistered && receiver != null) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!receiverRegistered && receiver != null) {
            registerReceiver(receiver, receiverFilter);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("receiver_registered", receiverRegistered);
    }
}
