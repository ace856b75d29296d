// Replacement of the maker's library: a renderer stand-in that draws nothing (no GL here).
package com.galdario.hammercore.client.utils;

public class RenderUtil
{
	public static void drawColoredModalRect(double x, double y, double width, double height, int argb)
	{
	}
	
	public static void drawTexturedModalRect(double x, double y, double u, double v, double width, double height)
	{
	}
}
