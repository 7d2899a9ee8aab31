package com.lorsarix.pure2D;

import android.graphics.PointF;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;

/** Stand-in of the Pure2D engine's Scene: a renderer is not rebuilt; nothing is drawn. */
public interface Scene extends Container {
    Stage getStage();

    /** 0: y grows upwards; 1: downwards. */
    int getAxisSystem();

    void setStage(Stage stage);

    Camera getCamera();

    void setCamera(Camera camera);

    TextureManager getTextureManager();

    boolean update(int deltaTime);

    void onSurfacePaused();

    void onSurfaceResumed();

    PointF localToGlobal(PointF local, PointF out);

    void screenToGlobal(float x, float y, PointF out);

    void dispose();
}
