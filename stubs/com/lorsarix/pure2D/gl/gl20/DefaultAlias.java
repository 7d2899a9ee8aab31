package com.lorsarix.pure2D.gl.gl20;

/** Stand-in of the Pure2D engine's DefaultAlias: a renderer is not rebuilt; nothing is drawn. */
public interface DefaultAlias {
}
