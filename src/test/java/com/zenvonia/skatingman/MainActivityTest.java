/*
 * Checks MainActivity's wiring on the running game: it becomes the global main activity and holds
 * a DoodleStore, a task posted to the game runs once, and a purchase made without billing reports
 * a failure and leaves gold unchanged.
 */
package com.zenvonia.skatingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dm.doodlestorelibrary.DoodleStore;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.screens.StartScreen;
import com.zenvonia.skatingman.support.GameTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends GameTest {
	@Test
	public void startsTheGameWithTheStore() throws Throwable {
		play(() -> {
			waitFor(() -> MyGlobal.currentScreen instanceof StartScreen, 600);
			assertSame(activity, MyGlobal.mainActivity);
			assertTrue(field(activity, "store") instanceof DoodleStore);
			// A task posted to the game runs in its next frame, however many frames post one.
			int[] ran = new int[1];
			for (int i = 0; i < 11; i++) {
				// One post per frame for 11 frames; each must run exactly once, for a total of 11.
				onGl(() -> game.postTask(() -> ran[0]++));
				frames(1);
			}
			assertEquals(11, ran[0]);
		});
	}

	@Test
	public void buyingAPackEndsUnpaid() throws Throwable {
		List<String> fails = new ArrayList<>();
		play(() -> {
			waitFor(() -> MyGlobal.currentScreen instanceof StartScreen, 600);
			int coins = MyGlobal.totalCoinNum;
			onGl(() -> DoodleStore.setPurchaseFinishedListener(new DoodleStore.PurchaseFinishedListener() {
				public void onPurchaseFail(String msg) {
					fails.add(msg);
				}

				public void onPurchaseSuccess() {
					fails.add("success");
				}
			}));
			// The listener records exactly one message, the billing failure, and no success.
			onGl(() -> activity.buy(2));
			frames(2);
			assertEquals(List.of("billing unavailable: hint_30000"), fails);
			assertEquals(coins, MyGlobal.totalCoinNum);
		});
	}
}
