package com.zenvonia.skatingman.support;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.skatingman.MainActivity;
import com.zenvonia.skatingman.MyGame;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.screens.GameScreen;
import com.zenvonia.skatingman.screens.SelectLevelScreen;
import com.zenvonia.skatingman.screens.StartScreen;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;
import com.zenvonia.skatingman.screens.myStage.MyGameStage;
import com.zenvonia.skatingman.screens.myStage.MySelectLevelStage;
import com.zenvonia.skatingman.screens.myStage.MyStartStage;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import phone.Phone;

/**
 * Runs the game on the phone stand-in (stubs/phone) and drives it frame by frame. A test calls
 * play(() -> { ... }) with straight-line code: the script runs on its own thread, in turns with the
 * GL thread, which waits at the end of each frame until the script asks for the next one. Code
 * that touches the game runs on the GL thread through onGl (also Android's main thread here).
 * When the script returns, the activity finishes and the game is paused and disposed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public interface Script {
		void run() throws Exception;
	}

	/** Of the current or last run. */
	protected MainActivity activity;
	protected MyGame game;
	/** Where the app keeps its preferences and local files; kept across runs of one test. */
	protected File data;
	/** Frames drawn in the current run. */
	protected int frame;

	private final Semaphore glTurn = new Semaphore(0), scriptTurn = new Semaphore(0);
	private final Actor[] pointers = new Actor[10];
	private volatile Runnable task;
	private volatile Throwable failure;
	private volatile boolean done;

	/** Starts the app as a fresh process, runs the script and ends the app. */
	protected void play(Script script) throws Throwable {
		if (data == null) {
			data = tmp.newFolder("app");
		}
		Phone.newProcess(MainActivity.class);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		game = (MyGame) activity.getApplicationListener();
		frame = 0;
		done = false;
		failure = null;
		task = null;
		glTurn.drainPermits();
		scriptTurn.drainPermits();
		Arrays.fill(pointers, null);
		Thread thread = new Thread(() -> {
			try {
				scriptTurn.acquire();
				script.run();
			} catch (Throwable e) {
				failure = e;
			} finally {
				done = true;
				glTurn.release();
			}
		}, "script");
		thread.start();
		try {
			Phone.run(activity, data, false, this::turn);
		} finally {
			thread.interrupt();
			thread.join();
		}
		if (failure != null) {
			throw failure;
		}
	}

	/** GL thread, after each frame: the script's turn, and any onGl tasks it hands over. */
	private void turn() {
		frame++;
		while (!done) {
			scriptTurn.release();
			glTurn.acquireUninterruptibly();
			Runnable r = task;
			task = null;
			if (r == null) {
				break;
			}
			r.run();
		}
		if (done && !activity.isFinishing()) {
			activity.finish();
		}
	}

	private void step(Runnable r) {
		task = r;
		glTurn.release();
		try {
			scriptTurn.acquire();
		} catch (InterruptedException e) {
			throw new IllegalStateException("the app ended at frame " + frame + " while the script ran");
		}
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			step(null);
		}
	}

	/** Lets frames pass until the condition (checked on the GL thread) holds. */
	protected void waitFor(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i <= maxFrames; i++) {
			if (onGl(condition::getAsBoolean)) {
				return;
			}
			frames(1);
		}
		fail("the condition did not hold within " + maxFrames + " frames (frame " + frame + ")");
	}

	protected void onGl(Runnable r) {
		onGl(() -> {
			r.run();
			return null;
		});
	}

	protected <T> T onGl(Supplier<T> s) {
		Object[] result = new Object[2];
		step(() -> {
			try {
				result[0] = s.get();
			} catch (Throwable e) {
				result[1] = e;
			}
		});
		if (result[1] instanceof RuntimeException) {
			throw (RuntimeException) result[1];
		}
		if (result[1] != null) {
			throw (Error) result[1];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/** A finger down and up at the actor's centre. */
	protected void tap(Actor actor) {
		press(actor);
		release(actor);
	}

	/** A finger down at the actor's centre, held until release(actor). */
	protected void press(Actor actor) {
		int pointer = 0;
		while (pointers[pointer] != null) {
			pointer++;
		}
		pointers[pointer] = actor;
		touch(actor, pointer, true);
	}

	protected void release(Actor actor) {
		for (int pointer = 0; pointer < pointers.length; pointer++) {
			if (pointers[pointer] == actor) {
				pointers[pointer] = null;
				touch(actor, pointer, false);
				return;
			}
		}
		fail("release of an actor not pressed: " + actor);
	}

	private void touch(Actor actor, int pointer, boolean down) {
		onGl(() -> {
			assertNotNull("the actor is on no stage: " + actor, actor.getStage());
			Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			actor.getStage().stageToScreenCoordinates(p);
			InputProcessor input = Gdx.input.getInputProcessor();
			if (down) {
				input.touchDown((int) p.x, (int) p.y, pointer, 0);
			} else {
				input.touchUp((int) p.x, (int) p.y, pointer, 0);
			}
		});
	}

	/** Saved data for the next run, as key, value, ... in the app's preferences ("skatingman"). */
	protected void save(String... keyValues) throws IOException {
		if (data == null) {
			data = tmp.newFolder("app");
		}
		File file = new File(data, "skatingman");
		Properties saved = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				saved.loadFromXML(in);
			}
		}
		for (int i = 0; i < keyValues.length; i += 2) {
			saved.setProperty(keyValues[i], keyValues[i + 1]);
		}
		try (OutputStream out = new FileOutputStream(file)) {
			saved.storeToXML(out, null);
		}
	}

	/** A key pressed and let go, e.g. Input.Keys.BACK. */
	protected void key(int keycode) {
		onGl(() -> {
			Gdx.input.getInputProcessor().keyDown(keycode);
			Gdx.input.getInputProcessor().keyUp(keycode);
		});
	}

	/** The start stage, once the start screen is shown. */
	protected MyStartStage startStage() {
		waitFor(() -> MyGlobal.currentScreen instanceof StartScreen, 600);
		return onGl(() -> (MyStartStage) Gdx.input.getInputProcessor());
	}

	/** Start screen, play, and the level select stage once it is shown. */
	protected MySelectLevelStage openLevelSelect() {
		tap(startStage().playButtonGroup);
		waitFor(() -> MyGlobal.currentScreen instanceof SelectLevelScreen, 120);
		return onGl(() -> (MySelectLevelStage) Gdx.input.getInputProcessor());
	}

	/** Into level n (0-based) as level select does it: the level is set, then the loading screen. */
	protected MyGameStage enter(int n) {
		waitFor(() -> MyGlobal.currentScreen instanceof StartScreen, 600);
		onGl(() -> {
			MyGlobal.sceneLevel = n;
			MyGlobal.nextScreen = Constants.NextScreen.Game_Screen;
			MyBaseStage start = (MyBaseStage) Gdx.input.getInputProcessor();
			start.shadeOut(start, 0.3f, "LoadingScreen");
		});
		waitFor(() -> MyGlobal.currentScreen instanceof GameScreen && MyGlobal.player.grounded, 600);
		return MyGlobal.gameStage;
	}

	/** A field's value, private ones too, declared in the object's class or a superclass. */
	protected static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// on to the superclass
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** A saved comma list of n values: first, then rest for the others. */
	protected static String list(int n, String rest, String... first) {
		String[] a = new String[n];
		Arrays.fill(a, rest);
		System.arraycopy(first, 0, a, 0, first.length);
		return String.join(",", a);
	}

	/** The app's saved data, as the game reads and writes it. */
	protected static Preferences prefs() {
		return Gdx.app.getPreferences("skatingman");
	}
}
