/*
 * Defines a store item that, when a purchase succeeds, grants coins and flags into shared game
 * state and writes them to storage. The time-sale SKU also unlocks four big entries and four
 * entries, adds 15 to both power values and hides its dialog.
 */
package com.zenvonia.skatingman;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;
import com.dm.doodlestorelibrary.Goods;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.MyGlobal;

public class HintGoods extends Goods {

	private Activity mainActivity;
	private int increment;
	private boolean adFree;
	String skuString;

	public boolean isAdFree() {
		return adFree;
	}

	public void setAdFree(boolean adFree) {
		this.adFree = adFree;
	}

	public HintGoods(Activity _mainActivity, String sku, int _increment, boolean _adFree) {
		super(sku);
		mainActivity = _mainActivity;
		increment = _increment;
		adFree = _adFree;
		skuString = sku;
	}


	@Override
	public void onPurchaseSuccess(Purchase purchase) {
		DataControl.readforGoods();
		// The time sale still receives the coin grant below, because that grant applies to every
		// SKU. For example, SKU_NUM[6] = 5000 adds 5000 coins.
		if (skuString.equals(DoodleGame.SKU_ID[6])) {
			MyGlobal.unlockBig[0] = true;
			MyGlobal.unlockBig[1] = true;
			MyGlobal.unlockBig[2] = true;
			MyGlobal.unlockBig[3] = true;

			MyGlobal.unlock[0] = true;
			MyGlobal.unlock[10] = true;
			MyGlobal.unlock[20] = true;
			MyGlobal.unlock[30] = true;
			MyGlobal.maxPower += 5 * 3;
			MyGlobal.totalPower += 5 * 3;

			Gdx.app.log(getClass().getName(), "onPurchaseSuccess: " + DoodleGame.SKU_ID[6]);
			MyGlobal.showTimeSale = false;
			MyGlobal.timeSaleDialog.hide(0.3f);
		}
		Gdx.app.log(getClass().getName(), "onPurchaseSuccess: " + increment + " " + adFree);
		MyGlobal.totalCoinNum += increment;
		DataControl.writeCoin();
		// This only ever sets the global flag to true, so a purchase without adFree leaves an
		// earlier true in place. The flag is written either way.
		if (adFree) {
			MyGlobal.isAdFree = true;
		}
		DataControl.writeADFree();
		DataControl.writeUnlock();
		DataControl.writeCoin();
		DataControl.writeMaxPower();
		DataControl.writePower();
	}
}
