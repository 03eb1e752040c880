package com.zentelio.player;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Follows the state of a Bluetooth hands-free (HFP) headset for the player, from the time the
 * player is created.
 */
class HFPStatus {
	private static final String TAG = "HFPStatus";

	HFPStatus(Context context) {
		// The receiver is on the application context, so it outlives the caller, and each new
		// HFPStatus adds another.
		context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// A missing state extra reads as disconnected.
				int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
				Log.i(TAG, "headset " + (state == BluetoothProfile.STATE_CONNECTED ? "connected" : "state " + state));
			}
		}, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
	}
}
