package com.lorsarix.pure2D.text;

/** Stand-in of the Pure2D engine's BmfTextObject: a text in a bitmap font; nothing is drawn. */
public class BmfTextObject extends TextObject {
}
