/*
 * Runs the game's libGDX lifecycle. create starts on a loading screen aimed at the start screen,
 * render runs queued tasks before drawing, pause opens the pause dialog during live play, and
 * dispose saves common data and sets notifications. postTask lets other threads hand work to the
 * render thread through a bounded queue.
 */
package com.zenvonia.skatingman;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.GameControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.screens.GameScreen;
import com.zenvonia.skatingman.screens.LoadingScreen;

import java.util.concurrent.ArrayBlockingQueue;

public class MyGame extends Game {
	public Assets assets;
	public Screen nextScreen = null;


	/**
	 * Run at the start of each frame. With 10 tasks queued within one frame, offer fails and add
	 * then throws IllegalStateException.
	 */
	private ArrayBlockingQueue<Runnable> tasks = new ArrayBlockingQueue<Runnable>(10);
	public static boolean isMyGlobalEnd = false;
	@Override
	public void create() {
		MyGlobal.init(this);
		MyGlobal.nextScreen = Constants.NextScreen.Start_Screen;
		setScreen(new LoadingScreen(this));

		nextScreen = null;

		GameControl.cancelNotification();
	}

	@Override
	public void render() {
		executeRunnable();
		super.render();
	}

	public void postTask(Runnable runnable) {
		if (!tasks.offer(runnable)) {
			tasks.add(runnable);
		}
	}
	private void executeRunnable() {
		// Loops until the queue is empty, so tasks posted while earlier ones run also run this
		// frame. take follows an isEmpty check, so it does not wait when this is the only
		// consumer.
		while (!tasks.isEmpty()) {
			try {
				Runnable runnable = tasks.take();
				runnable.run();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void setNextScreen(Screen screen) {
		nextScreen = screen;
	}

	@Override
	public void pause() {
		// The dialog opens only on the game screen when play is not already paused, won, dead or
		// showing the new-player direction. super.pause runs in every case.
		if (MyGlobal.currentScreen.getClass() == GameScreen.class && !MyGlobal.isPaused && !MyGlobal.isWon && !MyGlobal.isDead && !MyGlobal.showNewPlayerDirection) {
			MyGlobal.isPaused = true;
			MyGlobal.pauseDialog.show(0.3f);
			System.out.println("Pause Start");
		}


		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
		MyGlobal.readPixmap();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void setScreen(Screen screen) {
		super.setScreen(screen);
	}

	@Override
	public Screen getScreen() {
		return super.getScreen();
	}

	@Override
	public void dispose() {
		super.dispose();
		System.out.println("Game.dispose()");
		
		DataControl.writeCommon();
		GameControl.setNotification();
		
		Assets.dispose();
	}
}
