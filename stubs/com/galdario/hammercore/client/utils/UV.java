// Replacement of the maker's library: a renderer stand-in that draws nothing (no GL here).
package com.galdario.hammercore.client.utils;

import net.minecraft.util.ResourceLocation;

public class UV
{
	public UV(ResourceLocation path, double posX, double posY, double width, double height)
	{
	}
	
	public void render(double x, double y, double width, double height)
	{
	}
}
