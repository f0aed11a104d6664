// Stand-in for the Doodle Mobile game-center SDK's DGlobalPrefences: a plain stand-in for the
// outside SDK, with no network. It keeps the server time and the daily-bonus streak, in
// SharedPreferences once Platform.onCreate has attached a Context, in memory before that.
package com.doodlemobile.gamecenter.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

public class DGlobalPrefences {
	private static final String KEY_LAST_DAY = "bonus_last_day";
	private static final String KEY_ALREADY_GET = "bonus_already_get";
	private static final long NEVER = Long.MIN_VALUE;

	/** Seconds; written on the main thread, read on the GL thread. */
	public static volatile long serverTime;

	private static SharedPreferences prefs;
	/** The day (seconds / 86400) of the last claim. */
	private static long lastDay = NEVER;
	/** The running 0-based index of the last claim in the streak; it can pass 6. */
	private static int alreadyGet;

	public static synchronized void attach(Context context) {
		prefs = context.getSharedPreferences("DGlobalPrefences", Context.MODE_PRIVATE);
		lastDay = prefs.getLong(KEY_LAST_DAY, NEVER);
		alreadyGet = prefs.getInt(KEY_ALREADY_GET, 0);
	}

	/** East of UTC, daylight saving included. */
	public static int GetTimeZoneOffsetSecond() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}

	/**
	 * Returns the tile (0..6) that can be collected at the given time, or -1 if today's bonus is
	 * taken. A missed day starts the streak again at 0.
	 */
	public static synchronized int GetBonusDayCount(long time) {
		long today = Math.floorDiv(time, 86400);
		if (today <= lastDay) {
			return -1;
		}
		if (today == lastDay + 1) {
			return (alreadyGet + 1) % 7;
		}
		return 0;
	}

	public static synchronized int GetBonusAlreadyGet() {
		return alreadyGet;
	}

	/** Records a claim at the given time; a second claim on the same day is ignored. */
	public static synchronized void SetBonusDay(long time) {
		if (GetBonusDayCount(time) == -1) {
			return;
		}
		long today = Math.floorDiv(time, 86400);
		alreadyGet = today == lastDay + 1 ? alreadyGet + 1 : 0;
		lastDay = today;
		if (prefs != null) {
			// commit, not apply: the game may end with System.exit right after.
			prefs.edit().putLong(KEY_LAST_DAY, lastDay).putInt(KEY_ALREADY_GET, alreadyGet).commit();
		}
	}
}
