// The device stand-in: Robolectric has no GPU or GL thread, so this shadow plays the GPU.
package com.sytera.device;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Shadow of GLES20 that answers what libGDX's shaders, meshes and textures ask of the GPU: every
 * shader compiles and every program links, each buffer gets a new id, and the GL names itself.
 */
@Implements(GLES20.class)
public class ShadowGpu extends ShadowGLES20 {

	/**
	 * The last buffer id handed out.
	 */
	private static int m_Buffers;

	@Implementation
	protected static String glGetString(final int name) {
		return "OpenGL ES 2.0 device stand-in";
	}

	@Implementation
	protected static void glGetShaderiv(final int shader, final int pname, final IntBuffer params) {
		// Reports every shader compiled and everything else as 0, unlike a real driver.
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(final int program, final int pname, final IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGenBuffers(final int n, final int[] buffers, final int offset) {
		for (int i = 0; i < n; i++) {
			buffers[offset + i] = ++m_Buffers;
		}
	}
}
