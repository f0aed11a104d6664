// Stand-in for the Doodle Mobile store library's DoodleStore: a plain stand-in for the outside SDK,
// with no network and no billing connection. Every purchase answers unpaid.
package com.dm.doodlestorelibrary;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class DoodleStore {
	public interface PurchaseFinishedListener {
		void onPurchaseFail(String msg);

		void onPurchaseSuccess();
	}

	/** Set before any store exists. */
	private static PurchaseFinishedListener purchaseFinishedListener;

	private final String publicKey;
	private final Map<String, Goods> goodsBySku = new HashMap<String, Goods>();
	private Activity activity;
	private boolean resumed;

	public DoodleStore(String publicKey, Goods[] goodsArray) {
		this.publicKey = publicKey;
		for (Goods goods : goodsArray) {
			goodsBySku.put(goods.getSku(), goods);
		}
	}

	public static void setPurchaseFinishedListener(PurchaseFinishedListener listener) {
		purchaseFinishedListener = listener;
	}

	public void onCreate(Activity _activity) {
		activity = _activity;
	}

	public void onResume() {
		resumed = true;
	}

	public void onDestroy() {
		activity = null;
		resumed = false;
	}

	/** Answers at once, on the calling thread: never paid. */
	public void buy(Goods goods) {
		String sku = goods.getSku();
		if (goodsBySku.containsKey(sku)) {
			purchaseFinishedListener.onPurchaseFail("billing unavailable: " + sku);
		} else {
			purchaseFinishedListener.onPurchaseFail("unknown sku: " + sku);
		}
	}
}
