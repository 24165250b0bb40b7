/*
 * A mutable holder for a float position and integer cell indices, which start at 0. It also
 * declares three public static int state values that are not final.
 */
package com.fenrovel.ui.util;

public final class GridPoint
{
    
    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_DONE = 2;
    public float posX;
    public float posY;
    public int cellX;
    public int cellY;
    
    public GridPoint(float posX, float posY) {
    	this.cellX = 0;
        this.cellY = 0;
        this.posX = posX;
        this.posY = posY;
    }
    
    public GridPoint() {
    	this.cellX = 0;
        this.cellY = 0;
    }
}
