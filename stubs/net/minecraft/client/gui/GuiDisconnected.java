// Stand-in of Minecraft's disconnected screen for the headless stand-in game.
package net.minecraft.client.gui;

import net.minecraft.client.resources.I18n;
import net.minecraft.util.text.ITextComponent;

/**
 * Draws the message unwrapped with a fixed button, where the real screen wraps it and puts the
 * button below.
 */
public class GuiDisconnected extends GuiScreen
{
	private final GuiScreen parentScreen;
	private final String reason;
	private final ITextComponent message;
	
	public GuiDisconnected(GuiScreen screen, String reasonLocalizationKey, ITextComponent chatComp)
	{
		parentScreen = screen;
		reason = I18n.func_135052_a(reasonLocalizationKey);
		message = chatComp;
	}
	
	@Override
	public void func_73866_w_()
	{
		func_189646_b(new GuiButton(0, field_146294_l / 2 - 100, field_146295_m / 2 + 30, 200, 20, I18n.func_135052_a("gui.toMenu")));
	}
	
	@Override
	protected void func_146284_a(GuiButton button)
	{
		field_146297_k.func_147108_a(parentScreen);
	}
	
	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		func_73732_a(field_146289_q, reason, field_146294_l / 2, field_146295_m / 2 - 30, 0xAAAAAA);
		func_73732_a(field_146289_q, message.func_150260_c(), field_146294_l / 2, field_146295_m / 2, 0xFFFFFF);
		super.func_73863_a(mouseX, mouseY, partialTicks);
	}
}
