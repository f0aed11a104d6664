package com.zenvonia.skatingman.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ScreenUtils;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.zenvonia.skatingman.MyGame;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.LoadControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.maps.Level;

/**
 * Has no stage. The first render does the loading MyGlobal.nextScreen asks for, then switches to
 * the start screen or the game screen.
 */
public class LoadingScreen extends BaseScreen {

	public LoadingScreen(MyGame game) {
		super(game);
	}

	@Override
	public void render(float delta) {
		ScreenUtils.clear(0, 0, 0, 1);
		if (MyGlobal.nextScreen == Constants.NextScreen.Game_Screen) {
			new Level(MyGlobal.sceneLevel);
			LoadControl.loadforGame();
		} else if (!MyGlobal.dataHasRead) {
			// Start-up, once per process. loadLevelInfo replaces the arrays the read fills, and
			// the level positions come from the unlocks just read.
			MyGlobal.loadLevelInfo();
			DataControl.readData();
			MyGlobal.setLevelPos();
			MyGlobal.dataHasRead = true;
			MySoundHandle.getInstance().PlayBGM1();

			// The player skeleton is shared by every Player.
			TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("imagePackage/player/player.atlas"));
			SkeletonJson json = new SkeletonJson(atlas);
			json.setScale(1);
			MyGlobal.playerSkeletonData = json.readSkeletonData(Gdx.files.internal("imagePackage/player/player.json"));
			MyGlobal.skeleton = new Skeleton(MyGlobal.playerSkeletonData);
			MyGlobal.playerAnimationData = new AnimationStateData(MyGlobal.playerSkeletonData);
			MyGlobal.animationState = new AnimationState(MyGlobal.playerAnimationData);
			MyGlobal.skeletonRenderer = new SkeletonRenderer();
			MyGlobal.skeletonRendererDebug = new SkeletonRendererDebug();
			MyGlobal.isloadingJsonEnd = true;

			// The first start stage does not load its own assets.
			LoadControl.loadforStart();
		}

		dispose();
		if (MyGlobal.nextScreen == Constants.NextScreen.Game_Screen) {
			MyGlobal.currentScreen = new GameScreen(game);
		} else {
			MyGlobal.currentScreen = new StartScreen(game);
		}
		game.setScreen(MyGlobal.currentScreen);
	}
}
