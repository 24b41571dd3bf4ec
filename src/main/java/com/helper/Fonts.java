/*
 * Loads the font.ttf asset into a Typeface kept in fontG.
 */
package com.helper;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {

	public Typeface fontG;

	public Fonts(Context c) {
		fontG = Typeface.createFromAsset(c.getAssets(), "font.ttf");
	}
}
