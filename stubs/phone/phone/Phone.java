// Stands in for the phone's screen, touch screen and message loop: runs the ApplicationListener
// that an AndroidApplication (built by Robolectric) handed to libGDX in an 800x480 LWJGL3 window.
// Each frame idles Android's main looper; Escape is the BACK key; mouse clicks are touches. When
// the activity is finishing, the app ends as on Android: the listener is paused and disposed.
// newProcess stands in for a new app process: the app's static fields start afresh.
package phone;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.files.FileHandle;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Phone implements ApplicationListener {
	private final AndroidApplication activity;
	private final ApplicationListener app;
	private final Runnable eachFrame;

	private Phone(AndroidApplication activity, Runnable eachFrame) {
		this.activity = activity;
		this.app = activity.getApplicationListener();
		this.eachFrame = eachFrame;
	}

	/**
	 * Runs the activity's app until the activity finishes or the window is closed. Preferences
	 * and local files go to dataDir. eachFrame (may be null) runs on the GL thread after each frame.
	 */
	public static void run(AndroidApplication activity, File dataDir, boolean visible, Runnable eachFrame) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(String.valueOf(activity.getTitle()));
		config.setWindowedMode(800, 480);
		config.setResizable(false);
		config.setForegroundFPS(60);
		config.setInitialVisible(visible);
		config.setPreferencesConfig(dataDir.getAbsolutePath(), Files.FileType.Absolute);
		new Lwjgl3Application(new Phone(activity, eachFrame), config) {
			@Override
			protected Files createFiles() {
				return new LocalFiles(dataDir);
			}
		};
	}

	/**
	 * The app's process starts anew: every static field of the classes in the app's class folder
	 * (the game and the SDK stand-ins) goes back to its initial value. Each such class is loaded
	 * once more on its own, and the values its static initializer gives are copied over.
	 */
	public static void newProcess(Class<?> app) throws Exception {
		ClassLoader loader = app.getClassLoader();
		String me = app.getName().replace('.', '/') + ".class";
		Path root = Path.of(new URI(loader.getResource(me).toString().replace(me, "")));
		List<String> names;
		try (Stream<Path> files = java.nio.file.Files.walk(root)) {
			names = files.map(f -> root.relativize(f).toString()).filter(f -> f.endsWith(".class"))
					.map(f -> f.substring(0, f.length() - 6).replace(File.separatorChar, '.')).collect(Collectors.toList());
		}
		for (String name : names) {
			Class<?> c = Class.forName(name, false, loader);
			List<Field> fields = Stream.of(c.getDeclaredFields())
					.filter(f -> Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())).collect(Collectors.toList());
			if (fields.isEmpty()) {
				continue;
			}
			Class<?> copy = new ClassLoader(loader) {
				{
					try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
						byte[] b = in.readAllBytes();
						defineClass(name, b, 0, b.length);
					}
				}
			}.loadClass(name);
			for (Field f : fields) {
				Field initial = copy.getDeclaredField(f.getName());
				initial.setAccessible(true);
				Object v = initial.get(null);
				if (v == null || f.getType().isPrimitive() || f.getType().isInstance(v)) {
					f.setAccessible(true);
					f.set(null, v);
				}
			}
		}
	}

	@Override
	public void create() {
		app.create();
	}

	@Override
	public void resize(int width, int height) {
		app.resize(width, height);
	}

	@Override
	public void render() {
		InputProcessor input = Gdx.input.getInputProcessor();
		if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE) && input != null) {
			input.keyDown(Input.Keys.BACK);
			input.keyUp(Input.Keys.BACK);
		}
		app.render();
		ShadowLooper.idleMainLooper();
		if (eachFrame != null) {
			eachFrame.run();
		}
		if (activity.isFinishing()) {
			Gdx.app.exit();
		}
	}

	@Override
	public void pause() {
		app.pause();
	}

	@Override
	public void resume() {
		app.resume();
	}

	@Override
	public void dispose() {
		app.dispose();
	}

	/** The desktop's files, with local files in the app's own folder as on a phone. */
	private static class LocalFiles implements Files {
		private final Files files = new Lwjgl3Files();
		private final File dir;

		LocalFiles(File dir) {
			this.dir = dir;
		}

		public FileHandle getFileHandle(String path, FileType type) {
			return type == FileType.Local ? local(path) : files.getFileHandle(path, type);
		}

		public FileHandle classpath(String path) {
			return files.classpath(path);
		}

		public FileHandle internal(String path) {
			return files.internal(path);
		}

		public FileHandle external(String path) {
			return files.external(path);
		}

		public FileHandle absolute(String path) {
			return files.absolute(path);
		}

		public FileHandle local(String path) {
			return files.absolute(new File(dir, path).getPath());
		}

		public String getExternalStoragePath() {
			return files.getExternalStoragePath();
		}

		public boolean isExternalStorageAvailable() {
			return files.isExternalStorageAvailable();
		}

		public String getLocalStoragePath() {
			return dir.getAbsolutePath() + File.separator;
		}

		public boolean isLocalStorageAvailable() {
			return true;
		}
	}
}
