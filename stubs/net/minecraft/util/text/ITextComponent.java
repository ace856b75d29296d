// Stand-in of Minecraft's ITextComponent for the headless stand-in game.
package net.minecraft.util.text;

public interface ITextComponent
{
	String func_150260_c();
}
