package oem.utils;

import java.awt.Color;

/**
 * Constants of the mini OEM skin (RoseConst.isOemHIK_MINI): its windows draw their texts and lines
 * in this color over their background images.
 */
public class HikMiniConst
{
	/**
	 * A near-white grey, shared by the texts, the lines and the border titles.
	 */
	public static final Color fontColor = new Color(0xF0, 0xF0, 0xF0);
}
