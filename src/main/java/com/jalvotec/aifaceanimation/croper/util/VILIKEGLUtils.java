/*
 * Asks the driver for its largest allowed texture size by briefly setting up an offscreen OpenGL
 * ES context. It initializes the default EGL display, picks the first matching config, then
 * creates a context and a small pbuffer surface. It makes them current, reads the limit, and then
 * destroys both and terminates the display. The order is required because glGetIntegerv only works
 * while a context is current on the calling thread.
 */
package com.jalvotec.aifaceanimation.croper.util;

import android.opengl.EGL14;
import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class VILIKEGLUtils {

    public static int getMaxTextureSize() {
        int[] maxTextureSizeArr = new int[1];
        int[] eglVersion = new int[2];

        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        // The display must be initialized before any config query; eglVersion receives the EGL
        // major and minor version but is never read afterwards.
        egl.eglInitialize(display, eglVersion);

        int GLESVersion = 2;
        int[] configurationsAttributes = {
                EGL10.EGL_DEPTH_SIZE,
                0,
                EGL10.EGL_STENCIL_SIZE,
                0,
                EGL10.EGL_RED_SIZE,
                8,
                EGL10.EGL_GREEN_SIZE,
                8,
                EGL10.EGL_BLUE_SIZE,
                8,
                EGL10.EGL_ALPHA_SIZE,
                8,
                EGL10.EGL_RENDERABLE_TYPE,
                EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };

        // Query number of matching configurations
        int[] totalConfigurations = new int[1];
        // Passing a null config array with size 0 makes the call only count the matches into
        // totalConfigurations, so the next call can size its array exactly.
        egl.eglChooseConfig(display, configurationsAttributes, null, 0, totalConfigurations);

        // Query actual list of matching configurations
        EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
        int[] matchingConfigurations = new int[1];
        egl.eglChooseConfig(
                display,
                configurationsAttributes,
                configurationsList,
                totalConfigurations[0],
                matchingConfigurations
        );

        // The first match is used; if nothing matched, the array has length 0 and this index
        // throws ArrayIndexOutOfBoundsException.
        EGLConfig eglConfig = configurationsList[0];
        EGLContext context = egl.eglCreateContext(
                display,
                eglConfig,
                EGL10.EGL_NO_CONTEXT,
                new int[]{
                        EGL14.EGL_CONTEXT_CLIENT_VERSION,
                        GLESVersion,
                        EGL10.EGL_NONE
                }
        );

        EGLSurface surface = egl.eglCreatePbufferSurface(
                display,
                eglConfig,
                new int[]{
                        EGL10.EGL_WIDTH,
                        100,
                        EGL10.EGL_HEIGHT,
                        100,
                        EGL10.EGL_NONE
                }
        );

        // The 100x100 pbuffer exists only so a context can be bound here; nothing is ever drawn to
        // it.
        egl.eglMakeCurrent(display, surface, surface, context);

        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSizeArr, 0);

        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);

        return maxTextureSizeArr[0];
    }

}
