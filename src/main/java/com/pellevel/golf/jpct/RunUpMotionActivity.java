/*
 * Declares an Android Activity subclass with no members of its own.
 */
package com.pellevel.golf.jpct;

import android.app.Activity;

public class RunUpMotionActivity extends Activity {

}
