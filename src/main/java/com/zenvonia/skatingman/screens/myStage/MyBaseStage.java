package com.zenvonia.skatingman.screens.myStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.screens.myDialog.BaseDialog;
import com.zenvonia.skatingman.screens.myDialog.ExitDialog;
import com.zenvonia.skatingman.screens.myDialog.ReviveDialog;
import com.zenvonia.skatingman.screens.myDialog.StoreDialog;

/**
 * Stage base. Every layout is in 800x480 units stretched over the whole screen, drawn with the
 * shared MyGlobal.batch unless one is given. The boolean argument is ignored.
 */
public class MyBaseStage extends Stage {

	public String stageName = getClass().getSimpleName();

	private ExitDialog exitDialog;

	public MyBaseStage() {
		this(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
	}

	public MyBaseStage(float width, float height) {
		this(width, height, true, MyGlobal.batch);
	}

	public MyBaseStage(float width, float height, boolean stretch) {
		this(width, height, stretch, MyGlobal.batch);
	}

	public MyBaseStage(float width, float height, boolean stretch, SpriteBatch batch) {
		super(new StretchViewport(width, height), batch);
		// BACK reaches keyDown instead of closing the app.
		Gdx.input.setCatchBackKey(true);
	}

	public void setCamera(OrthographicCamera camera) {
		getViewport().setCamera(camera);
		getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	}

	public void shadeOut(Stage stage, float time, String screenName) {
		new BaseDialog().shadeOut(stage, time, screenName);
	}

	/**
	 * BACK closes the front dialog as its close button would. With none, the start stage asks
	 * to exit, the level select and collection stages go back to the start screen, and the game
	 * stage pauses.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode != Input.Keys.BACK) {
			return super.keyDown(keycode);
		}
		BaseDialog dialog = MyGlobal.frontDialog;
		if (dialog != null && dialog.getStage() == this) {
			if (dialog instanceof StoreDialog) {
				// mainGroup sits at -800 while the gold page is in view.
				if (dialog.mainGroup.getX() <= -400) {
					((StoreDialog) dialog).hideGoldStore(0.3f);
				} else {
					((StoreDialog) dialog).hidePowerStore(0.3f);
				}
			} else if (dialog instanceof ReviveDialog) {
				dialog.hide(0.3f);
				((ReviveDialog) dialog).showLost();
			} else {
				dialog.hide(0.3f);
			}
			return true;
		}
		// A front dialog left from a disposed stage is dropped.
		MyGlobal.frontDialog = null;

		if (stageName.equals("MyStartStage")) {
			if (exitDialog == null) {
				exitDialog = new ExitDialog(this);
				addActor(exitDialog);
			}
			exitDialog.show(0.3f);
		} else if (stageName.equals("MySelectLevelStage") || stageName.equals("MyCollectionStage")) {
			shadeOut(this, 0.3f, "StartScreen");
		} else if (stageName.equals("MyGameStage")) {
			if (MyGlobal.showNewPlayerDirection || MyGlobal.isWon || MyGlobal.isDead) {
				return true;
			}
			// Like continue while the pause menu is open, otherwise like the pause button.
			if (MyGlobal.pauseDialog.isShown) {
				MyGlobal.pauseDialog.hide(0.3f);
			} else {
				MyGlobal.isPaused = true;
				MyGlobal.pauseDialog.show(0.3f);
			}
		}
		return true;
	}
}
