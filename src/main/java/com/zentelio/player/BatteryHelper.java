/*
 * Registers a receiver on the application context for battery-changed broadcasts. Each time one
 * arrives, it logs the level as a percentage and whether the battery is charging or full. The
 * receiver is held only by the context it is registered with.
 */
package com.zentelio.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

/**
 * Follows the battery for the player: level and charging state on every change.
 */
class BatteryHelper {
	private static final String TAG = "BatteryHelper";

	void RegistBatter(Activity activity) {
		activity.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
				// Integer math: level 45 of scale 50 logs 90%, while a missing level gives -1 and
				// logs -1% with the default scale of 100; max keeps a zero scale from dividing by
				// zero.
				Log.i(TAG, "battery " + (level * 100 / Math.max(scale, 1)) + "%, charging = "
						+ (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL));
			}
		}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
}
