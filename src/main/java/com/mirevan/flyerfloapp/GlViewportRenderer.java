/*
 * Renderer used only to probe the GPU. Once a GL surface exists it reads GL_MAX_TEXTURE_SIZE,
 * stores the value on the view and calls the view's finish; drawing and resizing do nothing.
 */
package com.mirevan.flyerfloapp;

import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GlViewportRenderer implements GLSurfaceView.Renderer {
    final FFDummyGLView view;

    GlViewportRenderer(FFDummyGLView view) {
        this.view = view;
    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        IntBuffer buffer = IntBuffer.allocate(1);
        // The query needs a current GL context, which is available inside this renderer callback.
        gl.glGetIntegerv(gl.GL_MAX_TEXTURE_SIZE, buffer);
        view.maxTexture = buffer.get(0);
        view.finish();
    }
}
