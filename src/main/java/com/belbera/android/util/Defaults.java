/*
 * Holds two package-visible static defaults: a string tag and a float scale.
 */
package com.belbera.android.util;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Defaults	{
	static String tag = "111";
	static float scale = 0.9f;
}
