// Stand-in for jPCT-AE's Texture: the image is not decoded or kept.
package com.threed.jpct;

import java.io.InputStream;

public class Texture {

    public Texture(InputStream in) {
    }

    public void keepPixelData(boolean keep) {
    }
}
