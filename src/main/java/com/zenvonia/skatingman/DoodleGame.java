/*
 * Hosts the game as an Android activity and connects it to the store, platform, ad and analytics
 * libraries across the activity lifecycle. The store is not built directly. onCreate posts
 * MSG_BILLING_CREATE to the handler, and buy() posts MSG_CALL_BILLING with a SKU. Both store
 * creation and purchases therefore run as handler messages, in the order they were posted. The
 * store field stays null until that first message has run, which is why onResume and onDestroy
 * check it. The class also acts as the ads library's listener, supplying banner and interstitial
 * configs and receiving ad callbacks.
 */
package com.zenvonia.skatingman;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dm.doodlestorelibrary.DoodleStore;
import com.dm.doodlestorelibrary.Goods;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.flurry.android.FlurryAgent;

public class DoodleGame extends AndroidApplication implements DoodleAdsListener {
	private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
	/**
	 * SKU_ID and SKU_NUM are parallel arrays: index i of one pairs with index i of the other, so
	 * both must keep the same length and order. HintGoods treats index 6 as the time sale.
	 */
	public static final String[] SKU_ID = { "hint_5000", "hint_13000", "hint_30000", "hint_65000",
		"hint_170000", "hint_350000", "time_sale" };
	public static final int[] SKU_NUM = { 5000, 13000, 30000, 65000, 170000, 350000, 5000 };
	private DoodleStore store;
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	public static final int MSG_CALL_BILLING = 100001;
	private final int MSG_BILLING_CREATE = 100004;

	/**
	 * Each entry pairs SKU_ID[i] with SKU_NUM[i], and only the first passes false for the ad-free
	 * flag. buy() takes an index into this array, so this order is the order callers use.
	 */
	public Goods[] goodsArray = new Goods[] {
		new HintGoods(DoodleGame.this, SKU_ID[0], SKU_NUM[0], false),
		new HintGoods(DoodleGame.this, SKU_ID[1], SKU_NUM[1], true),
		new HintGoods(DoodleGame.this, SKU_ID[2], SKU_NUM[2], true),
		new HintGoods(DoodleGame.this, SKU_ID[3], SKU_NUM[3], true),
		new HintGoods(DoodleGame.this, SKU_ID[4], SKU_NUM[4], true),
		new HintGoods(DoodleGame.this, SKU_ID[5], SKU_NUM[5], true),
		new HintGoods(DoodleGame.this, SKU_ID[6], SKU_NUM[6], true)
	};

	/**
	 * Created in the constructor with no explicit Looper, so it is bound to the looper of the
	 * thread that constructs the activity.
	 */
	private MyHandler myHandler;

	public DoodleGame() {
		myHandler = new MyHandler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("DoodleGame.onCreate");
		Platform.onCreate(this, true, true);

		// Posted rather than run inline, so the store is created only after onCreate returns;
		// until then store is null.
		myHandler.sendEmptyMessage(MSG_BILLING_CREATE);
		//Get Server Time Start
		long realTime = System.currentTimeMillis();

		// Seeds the shared time with local epoch seconds so it still holds a value if the server
		// never answers; for example, 123,456 ms becomes 123 s.
		long localSecondTime = realTime / 1000;

		DGlobalPrefences.serverTime = localSecondTime;
		Platform.getTestServerTime();
		//Get Server Time End
		DoodleStore.setPurchaseFinishedListener(new DoodleStore.PurchaseFinishedListener() {
			@Override
			public void onPurchaseFail(String msg) {
				System.out.println(msg);
			}

			@Override
			public void onPurchaseSuccess() {
				System.out.println("success");
			}
		});
		Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {

			@Override
			public void onServerTimeRecived(long serverTime) {
				Log.e("ServerTime", "ServerTime: " + serverTime);
				// Any negative value, -1 included, counts as failure and leaves the local seconds
				// in place. Otherwise the server seconds plus the time zone offset in seconds
				// replace them.
				if (serverTime  == -1 || serverTime < 0L )
					Log.e("ServerTime", "Get ServerTime failed, you should ues local time instead.");
				else {
					DGlobalPrefences.serverTime = serverTime + DGlobalPrefences.GetTimeZoneOffsetSecond();
				}

			}
		});
		Platform.setFullScreenTaskBeginListener(new Resources.FullScreenTaskBeginListener() {

			@Override
			public void onFullScreenTaskBegined() {
				Log.e("FullScreen", "task begin now");
			}
		});
		Platform.setGetFullScreenResultListener(new Resources.GetFullScreenResultListener() {

			@Override
			public void onFullScreenResultRecived(String result, int tag) {
				Log.e("FullScreen", "Result is: " + result);
			}
		});
		Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {

			@Override
			public void onFullSCreenClosed() {
				Log.e("FullScreen", "FullScreen Closed!");
			}
		});
		// The ads library is set up only on API 18 and above, with this activity as both its
		// context and its listener.
		if (Build.VERSION.SDK_INT >= 18) {
			DoodleAds.onCreate(this, this);
		}
		Platform.setFullScreenClickListener(new Resources.FullScreenClickListener() {

			@Override
			public void onFullScreenClicked() {
				Log.e("FullScreen", "FullScreen Clicked!");
			}
		});
		Platform.setAdmobFullCloseListener(new Resources.AdmobFullCloseListener() {

			@Override
			public void onAdmobFullClosed() {
				Log.e("Admob", "Admob Closed!");
			}
		});

	}
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, FLURRY_ID);
		Platform.onStart();
		System.out.println("DoodleGame.onStart");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Platform.onPause();
		DoodleAds.onPause();
		System.out.println("DoodleGame.onPause");

	}
	@Override
	protected void onResume() {
		super.onResume();
		Platform.onResume();
		DoodleAds.onResume();
		try {
			// store is null until MSG_BILLING_CREATE has run, and any exception from its resume is
			// printed rather than passed to the lifecycle.
			if (store != null) {
				store.onResume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("DoodleGame.onResume");
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		Platform.onStop();
		System.out.println("DoodleGame.onStop");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Platform.onDestroy();
		if (store != null) {
			store.onDestroy();
		}
		DoodleAds.onDestroy();
		System.out.println("DoodleGame.onDestory");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("DoodleGame.onRestart");
	}

	public void buy(int which) {
		// Out-of-range indexes are ignored. The SKU is posted rather than the index. For example,
		// buy(2) posts "hint_30000", and the handler stops at goodsArray[2].
		if (which >= 0 && which < goodsArray.length) {
			String sku = goodsArray[which].getSku();
			myHandler.sendMessage(myHandler.obtainMessage(MSG_CALL_BILLING, sku));
		}
	}

	/**
	 * Any exception is caught and printed, so a failing message does not stop later ones. This
	 * includes using store before MSG_BILLING_CREATE has created it.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_CALL_BILLING: {
					String sku = (String) msg.obj;
					// Linear search by SKU, where no match means nothing is bought. The break
					// stops at the first match, so with a duplicate SKU the earlier entry wins.
					for (int i = 0; i < goodsArray.length; i++) {
						if (goodsArray[i].getSku().equals(sku)) {
							store.buy(goodsArray[i]);
							break;
						}
					}
					break;
				}
				case MSG_BILLING_CREATE:
					// Each MSG_BILLING_CREATE builds a new store from the key and the goods array
					// and replaces any earlier one.
					store = new DoodleStore(base64EncodedPublicKey, goodsArray);
					store.onCreate(DoodleGame.this);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("DoodleGame.onConfigurationChanged");
	}
	@Override
	public BannerConfig[] getAdmobBannerConfigs() {
		return new BannerConfig[] { 
				new BannerConfig(AdsType.Admob, "YOUR_ADMOB_BANNER_UNIT_ID", true,
						BannerSize.BANNER) };
	}
	@Override
	public int onAdaptiveBannerHeight(int width) {
		return 0;
	}
	@Override
	public DAdsConfig[] getInterstitialConfigs() {
		return new DAdsConfig[] {
				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID")
		};
	}
	@Override
	public void onInterstitialAdLoaded() {

	}
	@Override
	public void onInterstitialAdClosed() {

	}
	@Override
	public void onInterstitialAdLoadError(AdsType adsType, int errorCode) {

	}
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	public DAdsConfig[] getVideoAdsConfigs() {
		// The empty array configures no video ad sources.
		return new DAdsConfig[] {
		};
	}
	@Override
	public void onVideoAdsReady(AdsType adsType) {

	}
	@Override
	public void onVideoAdLoadError(AdsType adsType, int errorCode) {

	}
	@Override
	public void onVideoAdsClosed(AdsType adsType) {

	}
	@Override
	public void onVideoAdsSkipped(AdsType adsType) {

	}
	@Override
	public void onVideoShowStart(AdsType adsType) {

	}
	@Override
	public void onVideoAdShowFailed(AdsType adsType) {

	}
}
