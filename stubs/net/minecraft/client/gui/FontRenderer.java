// Stand-in of Minecraft's FontRenderer for the headless stand-in game: drawing a string prints it.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class FontRenderer
{
	public int field_78288_b = 9;
	
	public int func_78256_a(String text)
	{
		return text.replaceAll("\u00a7.", "").length() * 6;
	}
	
	public int func_78276_b(String text, int x, int y, int color)
	{
		Minecraft.func_71410_x().print("text: " + text);
		return x + func_78256_a(text);
	}
}
