/*
 * Wraps FlurryAgent.logEvent behind named methods. Each public method sends a fixed event name,
 * and some also send one parameter whose int value goes as a decimal string.
 */
package com.zenvonia.skatingman.common;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events, one per call, skipped on desktop.
 */
public class FlurryCounter {

	/**
	 * This is checked on every call, so the desktop build never reaches FlurryAgent.
	 */
	private static void log(String event) {
		if (MyGlobal.isOnDesktop) {
			return;
		}
		FlurryAgent.logEvent(event);
	}

	/**
	 * Builds a new one-entry map per call. For example, value + "" turns level 12 into "12",
	 * because the parameter map holds strings.
	 */
	private static void log(String event, String key, int value) {
		if (MyGlobal.isOnDesktop) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put(key, value + "");
		FlurryAgent.logEvent(event, params);
	}

	public static void flurryLogClickMoreGame() {
		log("ClickMoreGame");
	}

	public static void flurryLogGuide(int step) {
		log("Guide", "step", step);
	}

	public static void flurryLogTools(int index) {
		log("Tools", "tool", index);
	}

	public static void flurryLogActionUnlock(int actionIndex) {
		log("ActionUnlock", "action", actionIndex);
	}

	public static void flurryLogClickRate() {
		log("ClickRate");
	}

	public static void flurryLogFirstWinLevel(int level) {
		log("FirstWinLevel", "level", level);
	}

	public static void flurryLogWinLevel(int level) {
		log("WinLevel", "level", level);
	}

	public static void flurryLogLostLevel(int level) {
		log("LostLevel", "level", level);
	}

	public static void flurryLogRestart(int level) {
		log("Restart", "level", level);
	}

	public static void flurryReviveInLevel(int level) {
		log("ReviveInLevel", "level", level);
	}

	public static void flurryLogItem(int level) {
		log("Item", "level", level);
	}

	public static void flurryLogBuyPower() {
		log("BuyPower");
	}
}
