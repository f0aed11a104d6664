// Stands in for starting the app on a phone: Robolectric builds MainActivity and its game runs in
// a visible 800x480 window until the activity finishes or the window is closed. Mouse clicks are
// touches, Escape is BACK. The app's data stays in target/phone-data between starts.
package phone;

import com.zenvonia.skatingman.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		File data = new File("target/phone-data");
		data.mkdirs();
		Phone.run(Robolectric.buildActivity(MainActivity.class).setup().get(), data, true, null);
	}
}
