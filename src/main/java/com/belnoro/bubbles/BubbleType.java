package com.belnoro.bubbles;

//bubble type
public class BubbleType {
    
    /**
     * Both fields start at 0, since there is no constructor. This is separate from the inner class
     * BubbleSet.BubbleType.
     */
    public int type;   //染色类序号
    public int bullet; //目前可发射颜色数量
}
