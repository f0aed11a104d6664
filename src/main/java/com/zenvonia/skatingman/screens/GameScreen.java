package com.zenvonia.skatingman.screens;

import com.zenvonia.skatingman.MyGame;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.LoadControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.screens.myStage.MyGameStage;

/**
 * One run of a level. MyGameStage steps the world in its act, so this screen only renders.
 */
public class GameScreen extends BaseScreen {

	private boolean firstRender = true;

	public GameScreen(MyGame game) {
		super(game);
		// The run state left by the last run is reset before the stage reads it.
		MyGlobal.isDead = MyGlobal.isWon = MyGlobal.isPaused = MyGlobal.gameStarted = false;
		MyGlobal.isReviving = MyGlobal.lastScence = MyGlobal.fallScence = false;
		MyGlobal.deathTime = MyGlobal.winTime = 100000000f;
		MyGlobal.cameraScale = MyGlobal.currentCameraScale = 1;
		MyGlobal.cameraDelay = 0.001f;
		MyGlobal.isAdjustingCameraOn = false;
		MyGlobal.isAccerBtnDown = MyGlobal.isSquatBtnDown = MyGlobal.isSpaceBtnDown = false;
		MyGlobal.isScreenCaptured = false;
		MyGlobal.captureGroup = null;
		MyGlobal.dieImg = null;
		MyGlobal.curCoinNum = MyGlobal.curCubeNum = MyGlobal.curItemNum = MyGlobal.curCollectNum = 0;
		MyGlobal.useItem1 = MyGlobal.useItem2 = MyGlobal.useItem3 = false;
		MyGlobal.pastRevivePoint = false;
		MyGlobal.reviveTime = 0;
		MyGlobal.bgNum1 = MyGlobal.bgNum2 = MyGlobal.bgNum3 = MyGlobal.bgNum4 = 0;
		// Invincible until the first accelerate press starts the run.
		MyGlobal.wudi = true;

		MyGlobal.camera.setToOrtho(false, Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
		stage = new MyGameStage(MyGlobal.camera);
		MySoundHandle.getInstance().PlayBGM2();
		MyGlobal.restartMethod = MyGlobal.nextGameMethod = false;
	}

	@Override
	public void render(float delta) {
		if (disposed) {
			return;
		}
		// gameScreenIsDisposed stays true until now, so the stage of the screen this one replaced
		// stops in its act instead of touching its disposed world.
		if (firstRender) {
			firstRender = false;
			MyGlobal.gameScreenIsDisposed = false;
		}
		super.render(delta);
		if (disposed) {
			return;
		}
		// The death picture is read from the frame just drawn, before the revive dialog needs it.
		if (MyGlobal.isDead && !MyGlobal.isScreenCaptured) {
			MyGlobal.captureScreen();
			MyGlobal.isScreenCaptured = true;
		}
	}

	/**
	 * The stage disposes the shared world, so this runs before the next game screen builds one.
	 * A restart keeps the level's assets, since no loading screen comes before it.
	 */
	@Override
	public void dispose() {
		MyGlobal.gameScreenIsDisposed = true;
		super.dispose();
		if (!MyGlobal.restartMethod) {
			LoadControl.unLoadforGame();
		}
	}
}
