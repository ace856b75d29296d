// Stand-in of Minecraft's ResourceLocation for the headless stand-in game.
package net.minecraft.util;

public class ResourceLocation
{
	private final String domain, path;
	
	public ResourceLocation(String resourceDomainIn, String resourcePathIn)
	{
		domain = resourceDomainIn;
		path = resourcePathIn;
	}
	
	@Override
	public String toString()
	{
		return domain + ":" + path;
	}
}
