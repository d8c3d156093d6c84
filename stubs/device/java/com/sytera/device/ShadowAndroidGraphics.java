// The device stand-in: Robolectric has no GPU or GL thread, so this shadow plays them for libGDX's graphics.
package com.sytera.device;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shadow of libGDX's AndroidGraphics: reports OpenGL ES 2.0, and runs the pause and destroy
 * events at once on the calling thread, where a device waits for its GL thread to run them.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@RealObject
	private AndroidGraphics m_Graphics;

	/**
	 * The stand-in GPU always has OpenGL ES 2.0.
	 */
	@Implementation
	protected boolean checkGL20() {
		// Always true, where libGDX checks the device's OpenGL ES version.
		return true;
	}

	/**
	 * Pauses the running application in one frame, as the GL thread would.
	 */
	@Implementation
	protected void pause() {
		if (ReflectionHelpers.<Boolean>getField(m_Graphics, "running")) {
			lifecycleFrame("pause");
		}
	}

	/**
	 * Disposes of the application in one frame, as the GL thread would.
	 */
	@Implementation
	protected void destroy() {
		lifecycleFrame("destroy");
	}

	private void lifecycleFrame(final String event) {
		ReflectionHelpers.setField(m_Graphics, "running", false);
		ReflectionHelpers.setField(m_Graphics, event, true);
		m_Graphics.onDrawFrame(null);
	}
}
