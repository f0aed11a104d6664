// Stand-in for the Flurry analytics SDK's FlurryAgent: a plain stand-in for the outside SDK, with
// no network. Sessions are counted and events are only logged.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static int sessions;

	public static void onStartSession(Context context, String apiKey) {
		sessions++;
		Log.i(TAG, "session start " + sessions);
	}

	public static void onEndSession(Context context) {
		sessions--;
		Log.i(TAG, "session end " + sessions);
	}

	public static void logEvent(String event) {
		Log.i(TAG, event);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		Log.i(TAG, event + " " + parameters);
	}
}
