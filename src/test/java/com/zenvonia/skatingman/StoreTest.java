/*
 * Covers the coin and power store and the time sale: power bought with coins, coin packs sent to
 * billing, and what a successful purchase gives. Billing answers reach the billing list through
 * DoodleStore's purchase listener. Successful purchases are delivered by calling onPurchaseSuccess
 * on the activity's goodsArray entries on the GL thread. Each check reads MyGlobal's counters and
 * then the saved preferences, so both the live and the stored state are covered.
 */
package com.zenvonia.skatingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dm.doodlestorelibrary.DoodleStore;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.screens.myDialog.BaseDialog;
import com.zenvonia.skatingman.screens.myDialog.StoreDialog;
import com.zenvonia.skatingman.screens.myDialog.TimeSaleDialog;
import com.zenvonia.skatingman.screens.myStage.MySelectLevelStage;
import com.zenvonia.skatingman.screens.myStage.MyStartStage;
import com.zenvonia.skatingman.support.GameTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class StoreTest extends GameTest {
	private final List<String> billing = new ArrayList<>();

	/** Billing's answers from now on, as the app's own listener would get them. */
	private void listenToBilling() {
		onGl(() -> DoodleStore.setPurchaseFinishedListener(new DoodleStore.PurchaseFinishedListener() {
			public void onPurchaseFail(String msg) {
				billing.add(msg);
			}

			public void onPurchaseSuccess() {
				billing.add("paid");
			}
		}));
	}

	/** The front dialog once its page (or else its main group) has grown in. */
	private <T> T shown(Class<T> type, String page) {
		waitFor(() -> type.isInstance(MyGlobal.frontDialog), 30);
		BaseDialog dialog = MyGlobal.frontDialog;
		// With a page name, the wait is for that page's group to finish its actions rather than
		// the dialog's main group.
		Group g = page == null ? dialog.mainGroup : (Group) field(dialog, page);
		waitFor(() -> !g.hasActions(), 60);
		return type.cast(dialog);
	}

	private void assertPurse(int coins, int power, int maxPower) {
		assertEquals(coins, MyGlobal.totalCoinNum);
		assertEquals(power, MyGlobal.totalPower);
		assertEquals(maxPower, MyGlobal.maxPower);
	}

	@Test
	public void powerPageSellsPowerForCoinsAndEachLimitPackCostsMore() throws Throwable {
		save("showNewPlayerDirection", "false", "totalCoinNum", "16000", "totalPower", "0");
		play(() -> {
			MySelectLevelStage stage = openLevelSelect();
			// Without power a level opens the power page instead of the game.
			tap(stage.xiaoguan[0]);
			StoreDialog store = shown(StoreDialog.class, "powerStoreGroup");
			assertEquals(0, store.mainGroup.getX(), 0);
			// The store opens on top of level select, and input still goes to the level select
			// stage.
			assertSame(stage, onGl(() -> Gdx.input.getInputProcessor()));
			Group[] items = (Group[]) field(store, "powerGoodsGroups");
			tap(items[0].getChildren().first());
			// The first three packs, traced from 16000 coins and 0 power: 100 coins buy 1 power,
			// then 1000 buy 10, then 5000 buy 10 power and 10 more maxPower.
			assertPurse(15900, 1, 15);
			tap(items[1].getChildren().first());
			assertPurse(14900, 11, 15);
			tap(items[2].getChildren().first());
			assertPurse(9900, 21, 25);
			// After one limit pack its price label reads 10000, up from the 5000 just paid.
			assertEquals("10000", ((Label[]) field(store, "priceLabels2"))[2].getText().toString());
			tap(items[2].getChildren().first());
			// With 9900 coins the 10000 pack cannot be paid, so the store slides to the gold page
			// at x = -800 and nothing changes.
			waitFor(() -> store.mainGroup.getX() == -800, 60);
			assertPurse(9900, 21, 25);
			onGl(() -> {
				assertEquals(9900, prefs().getInteger("totalCoinNum"));
				assertEquals(21, prefs().getInteger("totalPower"));
				assertEquals(25, prefs().getInteger("maxPower"));
				assertEquals(1, prefs().getInteger("buyLimitNum"));
			});
		});
	}

	@Test
	public void coinPacksGoToBillingOrAskForANetwork() throws Throwable {
		save("showNewPlayerDirection", "false", "totalCoinNum", "100");
		play(() -> {
			MySelectLevelStage stage = openLevelSelect();
			tap(((Group) field(field(stage, "upGroup"), "goldGroup")).getChildren().first());
			StoreDialog store = shown(StoreDialog.class, "goldStoreGroup");
			// Opened from the coin counter, the store shows its gold page, with the main group at
			// x = -800.
			assertEquals(-800, store.mainGroup.getX(), 0);
			Group[] packs = (Group[]) field(store, "goodGroups");
			listenToBilling();
			tap(packs[3].getChildren().first());
			frames(2);
			// With billing unavailable the listener gets a failure message and no coins arrive.
			assertEquals(List.of("billing unavailable: hint_65000"), billing);
			assertEquals(100, MyGlobal.totalCoinNum);

			onGl(() -> shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null));
			tap(packs[1].getChildren().first());
			frames(2);
			assertEquals("Please connect Network", ShadowToast.getTextOfLatestToast());
			// With no network there is a toast, and billing is not asked at all, as the list still
			// holds only the earlier message.
			assertEquals(1, billing.size());

			// Paid, as only a test may answer: the pack's coins, and ad-free from all but the first.
			onGl(() -> activity.goodsArray[0].onPurchaseSuccess(null));
			assertEquals(5100, MyGlobal.totalCoinNum);
			assertFalse(MyGlobal.isAdFree);
			onGl(() -> activity.goodsArray[1].onPurchaseSuccess(null));
			// Worked from 100 coins: the first pack adds 5000, the second 13000, reaching 18100,
			// and only the second sets isAdFree.
			assertEquals(18100, MyGlobal.totalCoinNum);
			assertTrue(MyGlobal.isAdFree);
			onGl(() -> {
				assertEquals(18100, prefs().getInteger("totalCoinNum"));
				assertTrue(prefs().getBoolean("isAdFree"));
			});
		});
	}

	@Test
	public void timeSaleCountsDownSellsThroughBillingAndEnds() throws Throwable {
		save("showNewPlayerDirection", "false", "showTimeSale", "true", "timeSaleDaojishi", "3725", "totalCoinNum", "100");
		play(() -> {
			MyStartStage stage = startStage();
			Group badge = (Group) field(stage, "timeSaleGroup");
			Label countdown = (Label) field(stage, "daojishiLabel");
			assertTrue(onGl(() -> badge.isVisible() && badge.getStage() == stage));
			// The saved 3725 seconds are 1:02:05, so once at least a second has counted down the
			// label shows 01:02:00 to 01:02:04.
			waitFor(() -> countdown.getText().toString().matches("01:02:0[0-4]"), 120);
			tap(badge.getChildren().first());
			TimeSaleDialog sale = shown(TimeSaleDialog.class, null);
			listenToBilling();
			tap(((Group) field(sale, "buyBtn")).getChildren().first());
			frames(2);
			assertEquals(List.of("billing unavailable: time_sale"), billing);
			assertTrue(MyGlobal.showTimeSale);
			assertFalse(MyGlobal.unlockBig[1]);

			onGl(() -> activity.goodsArray[6].onPurchaseSuccess(null));
			// The sale adds 5000 coins and sets both power and maxPower to 30.
			assertPurse(5100, 30, 30);
			assertTrue(MyGlobal.isAdFree && !MyGlobal.showTimeSale);
			for (int c = 0; c < 4; c++) {
				// It also unlocks all four unlockBig entries and, for each, the unlock entry at 10
				// times its index: 0, 10, 20 and 30.
				assertTrue(MyGlobal.unlockBig[c] && MyGlobal.unlock[10 * c]);
			}
			assertEquals(null, MyGlobal.frontDialog);
			waitFor(() -> !badge.isVisible(), 5);
			onGl(() -> {
				assertEquals("true,true,true,true", prefs().getString("unlockBig"));
				assertEquals(30, prefs().getInteger("maxPower"));
				assertEquals(5100, prefs().getInteger("totalCoinNum"));
			});
		});
		save("showTimeSale", "true", "timeSaleDaojishi", "3");
		play(() -> {
			startStage();
			waitFor(() -> !MyGlobal.showTimeSale, 600);
			// The default of true makes this fail unless false was saved when the countdown ran
			// out.
			onGl(() -> assertFalse(prefs().getBoolean("showTimeSale", true)));
		});
	}
}
