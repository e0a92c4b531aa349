/*
 * Sets up an OpenGL surface whose drawing is done by a NativeRenderer and whose touch input is
 * passed on to native code. The config chooser first asks EGL for configs with at least one
 * stencil bit, and only if none match does it ask for any config. Among up to 16 matches,
 * choseBetter keeps the best one. The renderer gets a back-reference to this view before
 * setRenderer starts GL work. Down, move and up touches go to the static
 * NativeRenderer.nativeTouchEvent with an action code and view-relative coordinates.
 */
package com.telvino.bubuta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Region;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class NativeSurfaceView extends GLSurfaceView
{
	/**
	 * Created with the view and handed to setRenderer in the constructor.
	 */
	public NativeRenderer renderer = new NativeRenderer();
	
	public NativeSurfaceView(Context context) {
		super(context);
		
		// Set before setRenderer, so the renderer can reach this view from its first callback.
		renderer.owner = this;
		
		// 挑选最好的 GL 配置
		setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
			// With a null a this returns b, so the first config in a loop wins by default.
			// Otherwise configs are ranked by larger alpha, then larger stencil, then larger red
			// or fewer samples.
			private EGLConfig choseBetter(EGLConfig a, EGLConfig b, EGL10 egl, EGLDisplay display) {
				if (a == null) return b;
				int[] arr = new int[1];
				egl.eglGetConfigAttrib(display, a, EGL10.EGL_ALPHA_SIZE, arr); int A_EGL_ALPHA_SIZE = arr[0];
				egl.eglGetConfigAttrib(display, b, EGL10.EGL_ALPHA_SIZE, arr); int B_EGL_ALPHA_SIZE = arr[0];
				egl.eglGetConfigAttrib(display, a, EGL10.EGL_RED_SIZE, arr); int A_EGL_RED_SIZE = arr[0];
				egl.eglGetConfigAttrib(display, b, EGL10.EGL_RED_SIZE, arr); int B_EGL_RED_SIZE = arr[0];
				egl.eglGetConfigAttrib(display, a, EGL10.EGL_STENCIL_SIZE, arr); int A_EGL_STENCIL_SIZE = arr[0];
				egl.eglGetConfigAttrib(display, b, EGL10.EGL_STENCIL_SIZE, arr); int B_EGL_STENCIL_SIZE = arr[0];
				egl.eglGetConfigAttrib(display, a, EGL10.EGL_SAMPLES, arr); int A_EGL_SAMPLES = arr[0];
				egl.eglGetConfigAttrib(display, b, EGL10.EGL_SAMPLES, arr); int B_EGL_SAMPLES = arr[0];
 
				// At equal alpha and stencil, a wins if it has more red or fewer samples. Example:
				// a (alpha 8, stencil 8, red 8, samples 4) against b (8, 8, 8, 0) gives b, because
				// red ties and 4 < 0 is false. A full tie also returns b.
				if (A_EGL_ALPHA_SIZE > B_EGL_ALPHA_SIZE ||
					(A_EGL_ALPHA_SIZE >= B_EGL_ALPHA_SIZE && (A_EGL_STENCIL_SIZE > B_EGL_STENCIL_SIZE ||
						(A_EGL_STENCIL_SIZE >= B_EGL_STENCIL_SIZE && (A_EGL_RED_SIZE > B_EGL_RED_SIZE ||
							A_EGL_SAMPLES < B_EGL_SAMPLES))))) {
					return a;
				}
				return b;
			}
			
			private void printConfig(EGLConfig config, EGL10 egl, EGLDisplay display) {
				int[] value = new int[1];
				egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, value);
				egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, value);
				egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, value);
				egl.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, value);
				egl.eglGetConfigAttrib(display, config, EGL10.EGL_STENCIL_SIZE, value);
				egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, value);
			}
			
			@Override
			public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
				// Each list ends with EGL_NONE. The first list requires stencil size at least 1,
				// and the second has no requirements, so it acts as a fallback.
				int[][] attribsArr = new int[][] {
					new int[] {
						EGL10.EGL_STENCIL_SIZE, 1,
						EGL10.EGL_NONE
					},
					new int[] {
						EGL10.EGL_NONE
					}
				};
		
				for (int[] attribs : attribsArr) {
					int[] num_config = new int[1];
					EGLConfig[] configs = new EGLConfig[16]; 
					// Up to 16 matching configs are written, and the loop below keeps the best.
					egl.eglChooseConfig(display, attribs, configs, configs.length, num_config);
					
					EGLConfig bestConfig = null;
					// num_config starts at 0, so a failed eglChooseConfig call leaves this loop
					// empty and moves on to the next attribute list.
					for (int i = 0; i < num_config[0]; i++) {
						printConfig(configs[i], egl, display);
						bestConfig = choseBetter(bestConfig, configs[i], egl, display);
					}
					
					if (bestConfig != null) {
						printConfig(bestConfig, egl, display);
						return bestConfig;
					}
				}
				// Reached only when neither attribute list yields a config.
				return null;
			}
		});
		
		// GLSurfaceView requires the config chooser to be set before setRenderer, so this order
		// must stay.
		setRenderer(renderer);
	}
	
	@Override
	public boolean gatherTransparentRegion(Region region) {
		return false;
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(final MotionEvent event) {
		// Only these three exact action values are forwarded, so pointer-down, pointer-up and
		// cancel events are dropped. Returning true keeps the gesture coming to this view.
		if(event.getAction() == MotionEvent.ACTION_DOWN) NativeRenderer.nativeTouchEvent(3, event.getX(), event.getY());
		if(event.getAction() == MotionEvent.ACTION_MOVE) NativeRenderer.nativeTouchEvent(5, event.getX(), event.getY());
		if(event.getAction() == MotionEvent.ACTION_UP  ) NativeRenderer.nativeTouchEvent(4, event.getX(), event.getY());
		return true;
	}
}
