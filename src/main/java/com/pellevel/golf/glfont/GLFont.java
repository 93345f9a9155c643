package com.pellevel.golf.glfont;

/**
 * Font for drawing text onto the 3D view. HandMotionActivity only declares fields of this type
 * and never draws with them, so the class has no members.
 */
public class GLFont {
}
