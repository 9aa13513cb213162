/*
 * Pairs the two colliding bodies of one contact as plain Object references, set once at
 * construction.
 */
package com.belnoro.bubbles.data;

/*
 * 碰撞处理类，管理碰撞的两个气泡
 */
public class CheckSet {
	private static final String TAG = "GOLDLOG";
	/*碰撞气泡*/
	public Object body1;
	public Object body2;
	public CheckSet(Object body1, Object body2) {
		this.body1=body1;
		this.body2=body2;
	}

}
