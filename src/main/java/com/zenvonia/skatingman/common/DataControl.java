package com.zenvonia.skatingman.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Arrays;

/**
 * Saved data lives in the "skatingman" preferences, one key per MyGlobal field, arrays as
 * comma-joined strings. Every write flushes.
 */
public class DataControl {

	private static Preferences prefs() {
		return Gdx.app.getPreferences("skatingman");
	}

	private static Preferences put(String key, String array) {
		// Arrays.toString gives "[a, b, c]"; the stored form is "a,b,c".
		return prefs().putString(key, array.replaceAll("[\\[\\] ]", ""));
	}

	private static String[] get(String key) {
		String s = prefs().getString(key, "");
		return s.length() == 0 ? new String[0] : s.split(",");
	}

	private static void read(String key, int[] array) {
		String[] values = get(key);
		for (int i = 0; i < array.length && i < values.length; i++) {
			array[i] = Integer.parseInt(values[i]);
		}
	}

	private static void read(String key, boolean[] array) {
		String[] values = get(key);
		for (int i = 0; i < array.length && i < values.length; i++) {
			array[i] = Boolean.parseBoolean(values[i]);
		}
	}

	/**
	 * The one full read at start-up, after MyGlobal.loadLevelInfo. A first run opens level 0 and
	 * chapter 0, starts with full power and turns the new-player guide on.
	 */
	public static void readData() {
		Preferences p = prefs();
		MyGlobal.unlock[0] = true;
		MyGlobal.unlockBig[0] = true;
		readforGoods();
		MyGlobal.buyLimitNum = p.getInteger("buyLimitNum", MyGlobal.buyLimitNum);
		read("acheventmentNum", MyGlobal.acheventmentNum);
		read("ach_level", MyGlobal.ach_level);
		read("actionMap", MyGlobal.actionMap);
		read("collectionMap", MyGlobal.collectionMap);
		MyGlobal.totalMedalNum = p.getInteger("totalMedalNum", MyGlobal.totalMedalNum);
		read("score", MyGlobal.score);
		MyGlobal.totalStarNum = p.getInteger("totalStarNum", MyGlobal.totalStarNum);
		read("hasWonLevel", MyGlobal.hasWonLevel);
		MyGlobal.soundVolume = p.getFloat("soundVolume", 1);
		MyGlobal.bgmVolume = p.getFloat("bgmVolume", 1);
		MyGlobal.hasFirstTapMoreGame = p.getBoolean("hasFirstTapMoreGame", MyGlobal.hasFirstTapMoreGame);
		MyGlobal.showToolsNewPlayer = p.getBoolean("showToolsNewPlayer", MyGlobal.showToolsNewPlayer);
		MyGlobal.showTimeSale = p.getBoolean("showTimeSale", MyGlobal.showTimeSale);
		MyGlobal.timeSaleDaojishi = p.getFloat("timeSaleDaojishi", MyGlobal.timeSaleDaojishi);
		MyGlobal.showInfinitePower = p.getBoolean("showInfinitePower", MyGlobal.showInfinitePower);
		MyGlobal.infinitePowerDaijishi = p.getFloat("infinitePowerDaijishi", MyGlobal.infinitePowerDaijishi);
		MyGlobal.showNewPlayerDirection = p.getBoolean("showNewPlayerDirection", true);
		NewPlayerDirection.needStep1 = NewPlayerDirection.needStep2 = NewPlayerDirection.needStep3 = MyGlobal.showNewPlayerDirection;
		NewPlayerDirection.needStep4 = NewPlayerDirection.needStep5 = NewPlayerDirection.needStep6 = MyGlobal.showNewPlayerDirection;
	}

	/**
	 * Reloads what a purchase changes. HintGoods runs it before applying a purchase, and readData
	 * at start-up.
	 */
	public static void readforGoods() {
		Preferences p = prefs();
		MyGlobal.totalCoinNum = p.getInteger("totalCoinNum", MyGlobal.totalCoinNum);
		MyGlobal.isAdFree = p.getBoolean("isAdFree", MyGlobal.isAdFree);
		read("unlock", MyGlobal.unlock);
		read("unlockBig", MyGlobal.unlockBig);
		MyGlobal.maxPower = p.getInteger("maxPower", MyGlobal.maxPower);
		MyGlobal.totalPower = p.getInteger("totalPower", MyGlobal.maxPower);
	}

	public static void writeCoin() {
		prefs().putInteger("totalCoinNum", MyGlobal.totalCoinNum).flush();
	}

	public static void writePower() {
		prefs().putInteger("totalPower", MyGlobal.totalPower).flush();
	}

	public static void writeMaxPower() {
		prefs().putInteger("maxPower", MyGlobal.maxPower).flush();
	}

	public static void writeMaxPowerNum() {
		prefs().putInteger("buyLimitNum", MyGlobal.buyLimitNum).flush();
	}

	public static void writeADFree() {
		prefs().putBoolean("isAdFree", MyGlobal.isAdFree).flush();
	}

	public static void writeUnlock() {
		put("unlock", Arrays.toString(MyGlobal.unlock));
		put("unlockBig", Arrays.toString(MyGlobal.unlockBig)).flush();
	}

	public static void writeAchNum() {
		put("acheventmentNum", Arrays.toString(MyGlobal.acheventmentNum));
		put("ach_level", Arrays.toString(MyGlobal.ach_level)).flush();
	}

	public static void writeAction() {
		put("actionMap", Arrays.toString(MyGlobal.actionMap)).flush();
	}

	/**
	 * Saves the whole collection map, so the given level's count is among it.
	 */
	public static void writeCollectionGet(int level) {
		put("collectionMap", Arrays.toString(MyGlobal.collectionMap));
		prefs().putInteger("totalMedalNum", MyGlobal.totalMedalNum).flush();
	}

	public static void writeVolum() {
		prefs().putFloat("bgmVolume", MyGlobal.bgmVolume).flush();
	}

	public static void writeToolsNewPlayer() {
		prefs().putBoolean("showToolsNewPlayer", MyGlobal.showToolsNewPlayer).flush();
	}

	public static void writeNewPlayerDirection() {
		prefs().putBoolean("showNewPlayerDirection", MyGlobal.showNewPlayerDirection).flush();
	}

	public static void writeTimeSale() {
		prefs().putBoolean("showTimeSale", MyGlobal.showTimeSale)
				.putFloat("timeSaleDaojishi", MyGlobal.timeSaleDaojishi).flush();
	}

	public static void writeInfitePower() {
		prefs().putBoolean("showInfinitePower", MyGlobal.showInfinitePower)
				.putFloat("infinitePowerDaijishi", MyGlobal.infinitePowerDaijishi).flush();
	}

	public static void writeFlurryData() {
		put("hasWonLevel", Arrays.toString(MyGlobal.hasWonLevel)).flush();
	}

	/**
	 * Saves everything, including the fields only this writer covers: sound volume, the
	 * more-games tap, the stars.
	 */
	public static void writeCommon() {
		writeCoin();
		writePower();
		writeMaxPower();
		writeMaxPowerNum();
		writeADFree();
		writeUnlock();
		writeAchNum();
		writeAction();
		writeCollectionGet(MyGlobal.sceneLevel);
		writeVolum();
		writeToolsNewPlayer();
		writeNewPlayerDirection();
		writeTimeSale();
		writeInfitePower();
		writeFlurryData();
		put("score", Arrays.toString(MyGlobal.score));
		prefs().putInteger("totalStarNum", MyGlobal.totalStarNum)
				.putFloat("soundVolume", MyGlobal.soundVolume)
				.putBoolean("hasFirstTapMoreGame", MyGlobal.hasFirstTapMoreGame).flush();
	}

	/**
	 * Stars for the run just won: 3 under the level's column-10 time, 2 under its column-9 time,
	 * else 1. The "time -2s" tool counts.
	 */
	public static int score() {
		float time = MyGlobal.singleGameScreenTime - (MyGlobal.useItem2 ? 2 : 0);
		String[] row = MyGlobal.levelInfo[MyGlobal.sceneLevel + 1];
		if (time < Float.parseFloat(row[10].trim())) {
			return 3;
		}
		if (time < Float.parseFloat(row[9].trim())) {
			return 2;
		}
		return 1;
	}

	/**
	 * A win opens the next level of the chapter, recounts the stars and banks the run's gold;
	 * a loss banks its gold in LostDialog. Both save everything.
	 */
	public static void saveData(boolean win) {
		if (win) {
			if (MyGlobal.sceneLevel % 10 != 9) {
				MyGlobal.unlock[MyGlobal.sceneLevel + 1] = true;
			}
			MyGlobal.totalStarNum = 0;
			for (int stars : MyGlobal.score) {
				MyGlobal.totalStarNum += stars;
			}
			MyGlobal.totalCoinNum += MyGlobal.curCoinNum * 100;
		}
		writeCommon();
	}
}
