// Stands in for starting the app on a phone: Robolectric builds MainActivity and its game runs in
// a visible 800x480 window until the activity finishes or the window is closed. Mouse clicks are
// touches, Escape is BACK. The app's data, its Android data folder (SharedPreferences) included,
// stays in target/phone-data between starts.
package phone;

import com.zenvonia.skatingman.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		File data = new File("target/phone-data");
		data.mkdirs();
		Path androidData = Path.of(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
		Files.delete(androidData);
		Files.createSymbolicLink(androidData, data.getAbsoluteFile().toPath());
		Phone.run(Robolectric.buildActivity(MainActivity.class).setup().get(), data, true, null);
	}
}
