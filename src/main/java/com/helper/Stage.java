/*
 * Groups levels under an id with a pass flag, read from stage elements.
 */
package com.helper;

import java.util.ArrayList;

public class Stage {

	public String id = "";
	public boolean pass;
	public ArrayList<Level> levels = new ArrayList<Level>(4);
}
