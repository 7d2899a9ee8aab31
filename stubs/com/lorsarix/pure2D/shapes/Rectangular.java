package com.lorsarix.pure2D.shapes;

import com.lorsarix.pure2D.DisplayObject;

/** Stand-in of the Pure2D engine's Rectangular: a plain coloured rectangle; nothing is drawn. */
public class Rectangular extends DisplayObject {
}
