// Stand-in of Minecraft's SoundHandler for the headless stand-in game: there is no sound here.
package net.minecraft.client.audio;

public class SoundHandler
{
	public void func_147682_a(PositionedSoundRecord sound)
	{
	}
}
