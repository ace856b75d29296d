// Stand-in of Minecraft's PositionedSoundRecord for the headless stand-in game.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public class PositionedSoundRecord
{
	public static PositionedSoundRecord func_184371_a(ResourceLocation sound, float pitch)
	{
		return new PositionedSoundRecord();
	}
}
