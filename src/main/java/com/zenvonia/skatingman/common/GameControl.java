package com.zenvonia.skatingman.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.gamecenter.Platform;
import com.zenvonia.skatingman.MainActivity;

/**
 * Reminders, network state and ads. Nothing runs on desktop, and ads stay off for ad-free
 * players.
 */
public class GameControl {
	// gameTime of the last full-screen ad asked for.
	public static float lastAdTime = 0;

	/**
	 * Clears the reminders setNotification schedules: id 0 power full, id 1 daily.
	 */
	public static void cancelNotification() {
		if (MyGlobal.isOnDesktop) {
			return;
		}
		((MainActivity) MyGlobal.mainActivity).internalCancelNotification(0);
		((MainActivity) MyGlobal.mainActivity).internalCancelNotification(1);
	}

	/**
	 * A daily reminder at 08:00, and, when power is short, a one-shot once it would be full.
	 */
	public static void setNotification() {
		if (MyGlobal.isOnDesktop) {
			return;
		}
		MainActivity activity = (MainActivity) MyGlobal.mainActivity;
		activity.internalSetNotification(1, 0, "Skating Man", "Time for a ride! New levels are waiting.");
		if (MyGlobal.totalPower < MyGlobal.maxPower && !MyGlobal.showInfinitePower) {
			float seconds = MyGlobal.testTime - MyGlobal.gameTime
					+ (MyGlobal.maxPower - MyGlobal.totalPower - 1) * Constants.increase_seconds_per_pow;
			activity.internalSetNotification(0, (long) (seconds * 1000), "Skating Man", "Your power is full. Come back and skate!");
		}
	}

	public static boolean hasNetwork() {
		if (MyGlobal.isOnDesktop) {
			return true;
		}
		ConnectivityManager manager = (ConnectivityManager) MyGlobal.mainActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The feature view is a no-op: no SDK call shows it.
	 */
	public static void showFeatureView() {
		if (MyGlobal.isOnDesktop || MyGlobal.isAdFree) {
			return;
		}
		Gdx.app.log("GameControl", "showFeatureView");
	}

	public static void closeFeatureView() {
		Gdx.app.log("GameControl", "closeFeatureView");
	}

	public static void showFullScreenSmall60true() {
		if (MyGlobal.isOnDesktop || MyGlobal.isAdFree) {
			return;
		}
		Platform.showFullScreenSmall(60, true);
	}

	public static void closeFullScreenSmall60true() {
		Platform.closeFullScreenSmall();
	}

	public static void showFullScreenSmall85() {
		if (MyGlobal.isOnDesktop || MyGlobal.isAdFree) {
			return;
		}
		lastAdTime = MyGlobal.gameTime;
		Platform.showFullScreenSmall(85, false);
	}
}
