package com.lorsarix.pure2D;

import android.graphics.Rect;

import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;

/** Stand-in of the Pure2D engine's Stage: a renderer is not rebuilt; nothing is drawn. */
public interface Stage {
    Scene getScene();

    void setScene(Scene scene);

    void setCamera(Camera camera);

    TextureManager getTextureManager();

    GLState getGLState();

    Rect getRect();

    void queueEvent(Runnable runnable);
}
