// Replacement of the maker's library: a renderer stand-in that binds nothing (no GL, no download).
package com.galdario.hammercore.client.utils;

public class UtilsFX
{
	public static void bindTexture(String domain, String path)
	{
	}
	
	public static void bindTextureURL(String url)
	{
	}
}
