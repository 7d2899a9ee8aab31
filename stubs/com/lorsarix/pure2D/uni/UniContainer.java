package com.lorsarix.pure2D.uni;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/** Stand-in of the Pure2D engine's UniContainer: a container whose children share its texture. */
public interface UniContainer extends Container {
    /** The shared texture. */
    Texture getTexture();
}
