/*
 * Holds the texture atlases the screens draw from as static fields shared by the whole program.
 * LoadControl's loads set them, and dispose clears them along with the manager's assets.
 */
package com.zenvonia.skatingman.common;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Assets {
	public static TextureAtlas commonAtlas;
	public static TextureAtlas newPlayerAtlas;
	public static TextureAtlas mainScreenAtlas;
	public static TextureAtlas dailyAtlas;
	public static TextureAtlas timeSale;
	public static TextureAtlas selectAtlas;
	public static TextureAtlas iconAtlas;
	public static TextureAtlas storeAtlas;
	public static TextureAtlas collectScreenAtlas;
	public static TextureAtlas dropItemAtlas;
	public static TextureAtlas game_ui;
	public static TextureAtlas pause_ui;
	public static TextureAtlas win_lost_dialog;
	public static TextureAtlas animationAtlas;

	/**
	 * Releases every asset but keeps the manager, which MyGlobal.init builds only once per
	 * process. Safe to call twice.
	 */
	public static void dispose() {
		MyGlobal.manager.clear();
		// The manager has already released these atlases, so nulling the fields stops later code
		// from drawing with them.
		commonAtlas = newPlayerAtlas = mainScreenAtlas = dailyAtlas = timeSale = selectAtlas = null;
		iconAtlas = storeAtlas = collectScreenAtlas = dropItemAtlas = null;
		game_ui = pause_ui = win_lost_dialog = animationAtlas = null;
	}
}
