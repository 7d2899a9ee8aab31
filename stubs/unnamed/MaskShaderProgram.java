package unnamed;

import com.lorsarix.pure2D.gl.gl20.ShaderProgram;

/**
 * Stand-in of the mask shader MaskedSprite draws with (its base texture seen through a mask
 * texture). A renderer is not rebuilt: the program holds no shader source and nothing is drawn.
 */
public class MaskShaderProgram extends ShaderProgram {
}
