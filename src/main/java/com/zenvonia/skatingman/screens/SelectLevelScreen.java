/*
 * Shows the level select stage at the fixed viewport size, opening the feature view when the
 * screen is shown and closing it when the screen is disposed.
 */
package com.zenvonia.skatingman.screens;

import com.zenvonia.skatingman.MyGame;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.GameControl;
import com.zenvonia.skatingman.screens.myStage.MySelectLevelStage;

public class SelectLevelScreen extends BaseScreen {

	public SelectLevelScreen(MyGame game) {
		super(game);
		stage = new MySelectLevelStage(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
	}

	/**
	 * The feature view shows only on this screen.
	 */
	@Override
	public void show() {
		super.show();
		GameControl.showFeatureView();
	}

	@Override
	public void dispose() {
		// Closed before the base dispose runs, so the feature view does not outlive this screen.
		GameControl.closeFeatureView();
		super.dispose();
	}
}
