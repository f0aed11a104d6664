package com.zenvonia.skatingman.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.ScreenUtils;
import com.zenvonia.skatingman.MyGame;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;

/**
 * Screen base. A new screen becomes MyGlobal.currentScreen at once. Screens are switched inside
 * the old stage's act, so render stops touching the stage once this screen is disposed.
 */
public class BaseScreen implements Screen {

	protected MyGame game;
	protected MyBaseStage stage;
	protected boolean disposed = false;

	public BaseScreen(MyGame game) {
		this.game = game;
		MyGlobal.currentScreen = this;
	}

	@Override
	public void show() {
		if (stage != null) {
			Gdx.input.setInputProcessor(stage);
		}
	}

	@Override
	public void render(float delta) {
		// Game timers: total play time, power regeneration and the sale and infinite power
		// countdowns.
		MyGlobal.gameTime += delta;
		MyGlobal.totalTime += delta;
		int power = MyGlobal.totalPower;
		while (MyGlobal.totalPower < MyGlobal.maxPower && MyGlobal.gameTime >= MyGlobal.testTime) {
			MyGlobal.totalPower++;
			MyGlobal.testTime += Constants.increase_seconds_per_pow;
		}
		if (MyGlobal.totalPower != power) {
			DataControl.writePower();
		}
		if (MyGlobal.showTimeSale) {
			MyGlobal.timeSaleDaojishi -= delta;
			if (MyGlobal.timeSaleDaojishi <= 0) {
				MyGlobal.showTimeSale = false;
				DataControl.writeTimeSale();
			}
		}
		if (MyGlobal.showInfinitePower) {
			MyGlobal.infinitePowerDaijishi -= delta;
			if (MyGlobal.infinitePowerDaijishi <= 0) {
				MyGlobal.showInfinitePower = false;
				DataControl.writeInfitePower();
			}
		}

		ScreenUtils.clear(0, 0, 0, 1);
		stage.act();
		// act may have switched to another screen and disposed this one.
		if (disposed) {
			return;
		}
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		if (stage != null) {
			stage.getViewport().update(width, height, true);
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		disposed = true;
		if (stage != null) {
			stage.dispose();
		}
	}
}
