// Stand-in for the Doodle Mobile store library's Goods: a plain stand-in for the outside SDK, with
// no network. It touches no Context, as it is built in the activity's field initialiser.
package com.dm.doodlestorelibrary;

import com.android.billingclient.api.Purchase;

public abstract class Goods {
	private final String sku;

	public Goods(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	/** Never called by the stand-in store, which answers every purchase as unpaid. */
	public abstract void onPurchaseSuccess(Purchase purchase);
}
