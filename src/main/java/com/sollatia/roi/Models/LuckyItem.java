package com.sollatia.roi.Models;

/**
 * One wheel segment; fields are public and unset ints default to zero.
 */
public class LuckyItem {
    public String topText;
    public String secondaryText;

    public int icon;
    public int color;//The background color of each segment
    public int textColor;
    public int secondaryTextOrientation; //Explaining which side of the wheel will the secondary text appear in
}
