// Stand-in for jPCT-AE's RGBColor: an RGB triple.
package com.threed.jpct;

public class RGBColor {
    private final int red, green, blue;

    public RGBColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
