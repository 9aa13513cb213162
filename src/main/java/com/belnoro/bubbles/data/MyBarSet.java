/*
 * Collects Bar records, each a start point and a value, in a list that grows through add.
 */
package com.belnoro.bubbles.data;

import java.util.ArrayList;

public class MyBarSet {
	

	private ArrayList<Bar> BarSet = new ArrayList<Bar>();
	
	public void add(Bar newbar) {
		BarSet.add(newbar);
	}
	
	/**
	 * Bar is an inner class, so creating one needs a MyBarSet instance, as in set.new Bar(x, y,
	 * v).
	 */
	public class Bar {
		private float startx, starty;
		private float volume;
		
		public Bar(float x, float y, float v) {
			this.startx = x;
			this.starty = y;
			this.volume = v;
		}
		
	}
}
