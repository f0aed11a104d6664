package com.zenvonia.skatingman.screens;

import com.zenvonia.skatingman.MyGame;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.screens.myStage.MyStartStage;

public class StartScreen extends BaseScreen {

	public StartScreen(MyGame game) {
		super(game);
		stage = new MyStartStage(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
		// Later start stages load their own assets, since each one unloads them when disposed.
		MyGlobal.isFirstOpenMainScreen = false;
	}
}
