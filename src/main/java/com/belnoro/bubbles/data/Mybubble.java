/*
 * Extends the Box2D body with a public bubble type and a three-component color array.
 */
package com.belnoro.bubbles.data;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public class Mybubble extends Body{

	
	public int bubbleType;
	public float[] bubbleColor={0,0,0};
	protected Mybubble(World world,long addr) {
		super(world,addr);
	}

}
