// Stand-in for the Doodle Mobile ads helper SDK's DoodleAds: a plain stand-in for the outside SDK,
// with no network. It shows and loads nothing; every interstitial and video config reports a load
// error at once.
package com.doodlemobile.helper;

import android.app.Activity;

public class DoodleAds {
	private static final int NO_SERVICE = -1;

	private static DoodleAdsListener listener;
	private static BannerConfig[] bannerConfigs;
	private static DAdsConfig[] interstitialConfigs;
	private static DAdsConfig[] videoConfigs;

	public static void onCreate(Activity activity, DoodleAdsListener _listener) {
		listener = _listener;
		bannerConfigs = _listener.getAdmobBannerConfigs();
		interstitialConfigs = _listener.getInterstitialConfigs();
		videoConfigs = _listener.getVideoAdsConfigs();
		for (DAdsConfig config : interstitialConfigs) {
			_listener.onInterstitialAdLoadError(config.type, NO_SERVICE);
		}
		for (DAdsConfig config : videoConfigs) {
			_listener.onVideoAdLoadError(config.type, NO_SERVICE);
		}
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onDestroy() {
		listener = null;
		bannerConfigs = null;
		interstitialConfigs = null;
		videoConfigs = null;
	}
}
