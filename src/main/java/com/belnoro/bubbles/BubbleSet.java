package com.belnoro.bubbles;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds the pool of bubble types that may appear and a FIFO list of bubbles waiting to be shot.
 */
public class BubbleSet {
	
	/** global settings **/
	private static final String TAG = "GOLDLOG";
	
	Random rdm = new Random();
	ArrayList<Bubble> bubbleFall = new ArrayList<Bubble>();
	
	ArrayList<Bubble> ShootBubbleList = new ArrayList<Bubble>();
	
	ArrayList<BubbleType> TypeList = new ArrayList<BubbleType>();
	
	/** new a BubbleType object and add it to TypeList**/
	public void addType(int type) {
		BubbleType tp = new BubbleType(type);
		TypeList.add(tp);
	}
	
	/** judge whether appeared bubble types have been specified**/
	public boolean checkType(int type) {
		boolean flag=false;
		for(int i = 0; i < TypeList.size(); i++) {
			BubbleType tp = TypeList.get(i);
			if(tp.bubbletype==type) {
				flag=true;
				break;
			}
		}
		return flag;
	}
	public class BubbleType {
		public int bubbletype;
		public BubbleType(int type) {
			bubbletype=type;
		}
	}
	
	public void clearType() {
		TypeList.clear();
	}
	
	/** Select the specified type of bubble in the pool types randomly and return to the type of bubble**/
	public int randomBubble() {
		int bubbletype=0;
		if(TypeList.size()>0) {			
			BubbleType type = TypeList.get(rdm.nextInt(TypeList.size()));
			bubbletype = type.bubbletype;
		}
		return bubbletype;
	}
	
	public void addShootBubble(int type, Object bubbleBody) {
		Bubble ShootBubble = new Bubble(type, bubbleBody);
		ShootBubbleList.add(ShootBubble);
	}
	
	public Object getShootBubble(int number) {
		// Throws IndexOutOfBoundsException when number is outside 0..size-1.
		Bubble bb = ShootBubbleList.get(number);
		return bb.bubble;
	}
	
	public int getShootBubbleType(int number) {
		Bubble bb = ShootBubbleList.get(number);
		return bb.bubbletype;
	}
	
	public void delShootBubble() {
		// Removes the oldest bubble; throws if the list is empty, so check getShootBubbleNumber
		// first.
		ShootBubbleList.remove(0);
	}
	
	public void clearShootBubble() {
		ShootBubbleList.clear();
	}
	
	/** Getting the number of bubbles in the shoot list**/
	public int getShootBubbleNumber() {
		return ShootBubbleList.size();
	}
	
	/** Bubble class
	 * bubbletype : bubble type;
	 * bubble : the object of the bubble's body;
	 * */
	public class Bubble {
		public int bubbletype;
		public Object bubble;
		
		public Bubble(int bubbletype, Object bubble) {
			this.bubbletype = bubbletype;
			this.bubble = bubble;
		}
	}
	
}
