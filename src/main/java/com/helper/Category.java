package com.helper;

import java.util.ArrayList;

/**
 * A category of the question tree, holding its stages in file order.
 */
public class Category {

	public String id = "";
	public String name = "";
	public String desc = "";
	public ArrayList<Stage> stages = new ArrayList<Stage>(3);
}
