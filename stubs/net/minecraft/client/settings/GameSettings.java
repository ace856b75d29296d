// Stand-in of Minecraft's GameSettings for the headless stand-in game.
package net.minecraft.client.settings;

public class GameSettings
{
	public boolean func_181148_f()
	{
		return true;
	}
}
