// Stand-in of Minecraft's TextFormatting for the headless stand-in game.
package net.minecraft.util.text;

public enum TextFormatting
{
	DARK_GRAY('8'), GREEN('a'), RED('c'), YELLOW('e');
	
	private final char code;
	
	TextFormatting(char code)
	{
		this.code = code;
	}
	
	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
