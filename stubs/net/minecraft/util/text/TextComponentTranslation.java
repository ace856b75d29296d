// Stand-in of Minecraft's TextComponentTranslation for the headless stand-in game.
package net.minecraft.util.text;

import net.minecraft.client.resources.I18n;

/**
 * Unlike Minecraft's, this keeps no siblings or style.
 */
public class TextComponentTranslation implements ITextComponent
{
	private final String key;
	private final Object[] formatArgs;
	
	public TextComponentTranslation(String translationKey, Object... args)
	{
		key = translationKey;
		formatArgs = args;
	}
	
	@Override
	public String func_150260_c()
	{
		return I18n.func_135052_a(key, formatArgs);
	}
}
