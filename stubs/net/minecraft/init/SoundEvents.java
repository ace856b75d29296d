// Stand-in of Minecraft's SoundEvents for the headless stand-in game.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;

public class SoundEvents
{
	public static final ResourceLocation field_187909_gi = new ResourceLocation("minecraft", "ui.button.click");
}
