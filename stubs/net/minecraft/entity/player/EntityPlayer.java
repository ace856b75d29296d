// Stand-in of Minecraft's player for the headless stand-in game: chat messages are printed.
package net.minecraft.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.util.text.ITextComponent;

public class EntityPlayer
{
	public void func_145747_a(ITextComponent component)
	{
		Minecraft.func_71410_x().print("chat: " + component.func_150260_c());
	}
}
