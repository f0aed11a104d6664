/*
 * Maps each screen to a fixed list of asset paths and runs MyGlobal.manager on them. load queues
 * every path as an atlas or a texture, chosen by its extension, then waits for all of them. unload
 * releases each path once, so an asset shared by two lists, such as mengban.png, stays loaded
 * while either list still holds it. The game list is built for each level and kept in game until
 * unLoadforGame releases it.
 */
package com.zenvonia.skatingman.common;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each loadforX blocks until its assets are loaded and sets the Assets fields; each unloadforX
 * releases exactly what its load took, so the manager's reference counts stay balanced.
 */
public class LoadControl {
	/**
	 * Only the three atlases are put into Assets. The textures in this list are loaded and
	 * released here but not stored.
	 */
	private static final List<String> START = Arrays.asList(atlas("main_screen"), atlas("daily"),
			atlas("time_sale"), "background/start_beijing.png", "background/mengban.png",
			"background/diban1.png");
	private static final List<String> LEVEL_SELECT = Arrays.asList(atlas("select"), atlas("icon"),
			atlas("common"), "background/colored_diban.png", "background/locked2.png",
			"background/select_diban.png", "background/mengban.png", "background/diban2.png");
	private static final List<String> STORE = Arrays.asList(atlas("store"),
			"background/mengban.png", "background/diban1.png");
	private static final List<String> COLLECTION = Arrays.asList(atlas("icon"),
			atlas("collect_screen"), atlas("drop_item"), atlas("common"),
			"background/colored_diban.png", "background/col_diban.png");
	// What loadforGame loaded for the current level, released by unLoadforGame.
	private static List<String> game = new ArrayList<String>();

	/**
	 * For example, atlas("icon") gives "imagePackage/icon/icon.atlas", since each atlas sits in a
	 * folder of its own name.
	 */
	private static String atlas(String name) {
		return "imagePackage/" + name + "/" + name + ".atlas";
	}

	private static TextureAtlas get(String name) {
		return MyGlobal.manager.get(atlas(name), TextureAtlas.class);
	}

	/**
	 * Paths ending in .atlas load as TextureAtlas and all others as Texture. finishLoading then
	 * blocks until every queued asset is ready.
	 */
	private static void load(List<String> paths) {
		for (String path : paths) {
			if (path.endsWith(".atlas")) {
				MyGlobal.manager.load(path, TextureAtlas.class);
			} else {
				MyGlobal.manager.load(path, Texture.class);
			}
		}
		MyGlobal.manager.finishLoading();
	}

	/**
	 * Releases one reference for each list entry, matching the one load per entry. A list must
	 * therefore hold the same paths at its unload as at its load.
	 */
	private static void unload(List<String> paths) {
		for (String path : paths) {
			MyGlobal.manager.unload(path);
		}
	}

	public static void loadforStart() {
		load(START);
		Assets.mainScreenAtlas = get("main_screen");
		Assets.dailyAtlas = get("daily");
		Assets.timeSale = get("time_sale");
	}

	public static void unLoadforStart() {
		unload(START);
	}

	public static void loadforLevelSeletct() {
		load(LEVEL_SELECT);
		Assets.selectAtlas = get("select");
		Assets.iconAtlas = get("icon");
		Assets.commonAtlas = get("common");
	}

	public static void unLoadforLevelSeletct() {
		unload(LEVEL_SELECT);
	}

	public static void loadforStore() {
		load(STORE);
		Assets.storeAtlas = get("store");
	}

	public static void unLoadforStore() {
		unload(STORE);
	}

	public static void loadforCollection() {
		load(COLLECTION);
		// loadforLevelSeletct sets these two fields too. Both fetch the same manager entry, so
		// whichever load ran last leaves the same object.
		Assets.iconAtlas = get("icon");
		Assets.collectScreenAtlas = get("collect_screen");
		Assets.dropItemAtlas = get("drop_item");
		Assets.commonAtlas = get("common");
	}

	public static void unloadforCollection() {
		unload(COLLECTION);
	}

	/**
	 * Loads what the game stage and its dialogs use for MyGlobal.sceneLevel. Runs after new
	 * Level(...), which fills mapBlockSet; ids 700 and up are items and have no block image.
	 */
	public static void loadforGame() {
		int level = MyGlobal.sceneLevel;
		List<String> paths = new ArrayList<String>(Arrays.asList(atlas("common"), atlas("game_ui"),
				atlas("pause_ui"), atlas("win_lost_dialog"), atlas("animation"), atlas("drop_item"),
				"background/mengban.png", "background/diban1.png", "background/diban-1.png",
				"background/diban2.png", "background/diban3.png", "background/biaotou2.png"));
		if (MyGlobal.isLittlePhone) {
			paths.add("background/white.png");
		} else {
			// Far and near tiles by chapter, as MyGameStage.createBg picks them.
			paths.add("background/" + (level < 20 || level >= 40 ? "11" : level < 30 ? "31" : "41") + ".png");
			// For example, level 25 gives 31.png and 32.png, and level 15 gives 11.png and 22.png.
			// Levels below 10 and from 40 up both give 11.png and 12.png.
			paths.add("background/" + (level < 10 || level >= 40 ? "12" : level < 20 ? "22" : level < 30 ? "32" : "42") + ".png");
		}
		for (int id : MyGlobal.mapBlockSet) {
			if (id < 700) {
				// Ids are zero-padded to three digits: 7 gives 007.png, 42 gives 042.png and 123
				// gives 123.png.
				paths.add("map_block_images/" + (id < 10 ? "00" : id < 100 ? "0" : "") + id + ".png");
			}
		}
		load(paths);
		// Recorded after the load so unLoadforGame releases exactly these paths. A second call
		// before unLoadforGame adds the paths again, which matches the second round of loads.
		game.addAll(paths);
		Assets.commonAtlas = get("common");
		Assets.game_ui = get("game_ui");
		Assets.pause_ui = get("pause_ui");
		Assets.win_lost_dialog = get("win_lost_dialog");
		Assets.animationAtlas = get("animation");
		Assets.dropItemAtlas = get("drop_item");
	}

	public static void unLoadforGame() {
		unload(game);
		// Emptied so the next level starts from its own list.
		game.clear();
	}
}
