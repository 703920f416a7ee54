/*
 * Mutable 2D point carrying posX/posY plus flags and index; the MODE values 0, 1 and 2 are
 * non-final statics.
 */
package com.ralvivik.elfinbook.ui.Widgets;

public class CoordinatePoint {
    public float posX;
    public float posY;
    public static int MODE_NONE = 0;
    public static int MODE_DRAG = 1;
    public static int MODE_ZOOM = 2;

    public int flags = 0;
    public int index = 0;

    public CoordinatePoint(){

    }

    public CoordinatePoint(float x,float y){
        posX = x;
        posY = y;
    }

}
