// Stand-in of Minecraft's Gui for the headless stand-in game.
package net.minecraft.client.gui;

public class Gui
{
	public void func_73732_a(FontRenderer fontRendererIn, String text, int x, int y, int color)
	{
		fontRendererIn.func_78276_b(text, x - fontRendererIn.func_78256_a(text) / 2, y, color);
	}
}
