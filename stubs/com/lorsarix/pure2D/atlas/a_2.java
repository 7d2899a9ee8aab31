package com.lorsarix.pure2D.atlas;

/** Stand-in of the Pure2D engine's a_2: a renderer is not rebuilt; nothing is drawn. */
public class a_2 {
}
