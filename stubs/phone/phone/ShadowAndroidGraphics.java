// Stands in for the phone's GPU check: the device has OpenGL ES 2.0, which libGDX's Android
// backend asks EGL about; EGL cannot run under Robolectric, so the answer is given here.
package phone;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
