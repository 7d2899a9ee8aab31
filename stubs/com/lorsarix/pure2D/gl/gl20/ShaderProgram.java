package com.lorsarix.pure2D.gl.gl20;

import com.lorsarix.pure2D.gl.gl10.GLState;

/**
 * Stand-in of the Pure2D engine's ShaderProgram: the shader sources are kept; a renderer is not
 * rebuilt and nothing is compiled or drawn.
 */
public class ShaderProgram {
    protected String mVertexSource;
    protected String mFragmentSource;

    /** Sets the vertex and fragment sources (of the given program index). */
    public void setSource(int index, String vertexSource, String fragmentSource) {
        mVertexSource = vertexSource;
        mFragmentSource = fragmentSource;
    }

    /** The number of textures the shader samples. */
    public int getTextureCount(GLState glState) {
        return 1;
    }
}
