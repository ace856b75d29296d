// Replacement of the maker's library: a renderer stand-in that draws nothing (no GL here).
package com.galdario.hammercore.client.utils;

import net.minecraft.util.ResourceLocation;

public class UV
{
	public final ResourceLocation path;
	public final double posX, posY, width, height;
	
	public UV(ResourceLocation path, double posX, double posY, double width, double height)
	{
		this.path = path;
		this.posX = posX;
		this.posY = posY;
		this.width = width;
		this.height = height;
	}
	
	public void render(double x, double y, double width, double height)
	{
	}
}
