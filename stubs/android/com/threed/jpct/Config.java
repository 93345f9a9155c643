// Stand-in for jPCT-AE's Config: the engine-wide settings the app writes.
package com.threed.jpct;

public class Config {
    public static int maxPolysVisible = 512;
    public static float farPlane = 1000;
}
