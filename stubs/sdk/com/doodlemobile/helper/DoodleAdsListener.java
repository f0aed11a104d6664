// Stand-in for the Doodle Mobile ads helper SDK's DoodleAdsListener: a plain stand-in for the
// outside SDK, with no network. It declares the methods DoodleGame overrides.
package com.doodlemobile.helper;

import android.app.Activity;

public interface DoodleAdsListener {
	BannerConfig[] getAdmobBannerConfigs();

	int onAdaptiveBannerHeight(int width);

	DAdsConfig[] getInterstitialConfigs();

	void onInterstitialAdLoaded();

	void onInterstitialAdClosed();

	void onInterstitialAdLoadError(AdsType adsType, int errorCode);

	Activity getActivity();

	DAdsConfig[] getVideoAdsConfigs();

	void onVideoAdsReady(AdsType adsType);

	void onVideoAdLoadError(AdsType adsType, int errorCode);

	void onVideoAdsClosed(AdsType adsType);

	void onVideoAdsSkipped(AdsType adsType);

	void onVideoShowStart(AdsType adsType);

	void onVideoAdShowFailed(AdsType adsType);
}
