/*
 * Opens the collection screen. It loads the collection assets first, then builds the collection
 * stage at the 800x480 layout size.
 */
package com.zenvonia.skatingman.screens;

import com.zenvonia.skatingman.MyGame;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.LoadControl;
import com.zenvonia.skatingman.screens.myStage.MyCollectionStage;

public class CollectionScreen extends BaseScreen {

	public CollectionScreen(MyGame game) {
		super(game);
		// The stage unloads these when it is disposed.
		LoadControl.loadforCollection();
		stage = new MyCollectionStage(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
	}
}
