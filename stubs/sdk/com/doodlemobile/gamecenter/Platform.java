// Stand-in for the Doodle Mobile game-center SDK's Platform: a plain stand-in for the outside SDK,
// with no network. It shows no panels, logs the "more games" and "rate" requests, and answers the
// server time from this machine's clock.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {
	private static final String TAG = "Platform";
	private static final int MSG_MORE_GAMES = 2;
	private static final int MSG_RATE = 8;

	private static Context context;
	private static Activity activity;
	private static boolean flag1, flag2;
	private static String state;
	private static Handler handler;
	private static volatile boolean fullScreenSmallShowing;

	private static Resources.GetServerTimeListener serverTimeListener;
	private static Resources.FullScreenTaskBeginListener fullScreenTaskBeginListener;
	private static Resources.GetFullScreenResultListener fullScreenResultListener;
	private static Resources.FullScreenCloseListener fullScreenCloseListener;
	private static Resources.FullScreenClickListener fullScreenClickListener;
	private static Resources.AdmobFullCloseListener admobFullCloseListener;

	public static void onCreate(Activity _activity, boolean _flag1, boolean _flag2) {
		activity = _activity;
		context = _activity.getApplicationContext();
		flag1 = _flag1;
		flag2 = _flag2;
		state = "created";
		getHandler(_activity);
		DGlobalPrefences.attach(context);
	}

	public static void onStart() {
		state = "started";
	}

	public static void onPause() {
		state = "paused";
	}

	public static void onResume() {
		state = "resumed";
	}

	public static void onStop() {
		state = "stopped";
	}

	public static void onDestroy() {
		state = "destroyed";
		activity = null;
	}

	/**
	 * Answers later on the main looper, so the listener set after this call still hears it.
	 */
	public static void getTestServerTime() {
		getHandler(activity).post(new Runnable() {
			@Override
			public void run() {
				if (serverTimeListener != null) {
					serverTimeListener.onServerTimeRecived(System.currentTimeMillis() / 1000);
				}
			}
		});
	}

	/**
	 * The callers send from the GL thread, which has no Looper, so the handler lives on the main
	 * looper.
	 */
	public static synchronized Handler getHandler(Activity _activity) {
		if (handler == null || handler.getLooper() != _activity.getMainLooper()) {
			handler = new Handler(_activity.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_MORE_GAMES:
						Log.i(TAG, "more games");
						break;
					case MSG_RATE:
						Log.i(TAG, "rate");
						break;
					default:
						Log.i(TAG, "unhandled " + msg.what);
					}
				}
			};
		}
		return handler;
	}

	public static void showFullScreenSmall(int percent, boolean flag) {
		Log.i(TAG, "showFullScreenSmall " + percent + " " + flag);
	}

	public static void closeFullScreenSmall() {
		Log.i(TAG, "closeFullScreenSmall");
		fullScreenSmallShowing = false;
	}

	public static boolean isFullScreenSmallShowing() {
		return fullScreenSmallShowing;
	}

	public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
		serverTimeListener = listener;
	}

	public static void setFullScreenTaskBeginListener(Resources.FullScreenTaskBeginListener listener) {
		fullScreenTaskBeginListener = listener;
	}

	public static void setGetFullScreenResultListener(Resources.GetFullScreenResultListener listener) {
		fullScreenResultListener = listener;
	}

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
		fullScreenCloseListener = listener;
	}

	public static void setFullScreenClickListener(Resources.FullScreenClickListener listener) {
		fullScreenClickListener = listener;
	}

	public static void setAdmobFullCloseListener(Resources.AdmobFullCloseListener listener) {
		admobFullCloseListener = listener;
	}
}
