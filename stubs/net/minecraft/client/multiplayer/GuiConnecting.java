// Stand-in of Minecraft's connecting screen for the headless stand-in game. The constructor calls
// func_146367_a, which the real screen uses to connect; here it does nothing unless overridden.
package net.minecraft.client.multiplayer;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;

public class GuiConnecting extends GuiScreen
{
	private final GuiScreen previousGuiScreen;
	
	public GuiConnecting(GuiScreen parent, Minecraft mcIn, String hostName, int port)
	{
		field_146297_k = mcIn;
		previousGuiScreen = parent;
		func_146367_a(hostName, port);
	}
	
	protected void func_146367_a(String ip, int port)
	{
	}
	
	@Override
	public void func_73866_w_()
	{
		func_189646_b(new GuiButton(0, field_146294_l / 2 - 100, field_146295_m / 4 + 132, 200, 20, I18n.func_135052_a("gui.cancel")));
	}
	
	@Override
	protected void func_146284_a(GuiButton button) throws IOException
	{
		if(button.field_146127_k == 0)
			field_146297_k.func_147108_a(previousGuiScreen);
	}
	
	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		func_146276_q_();
		func_73732_a(field_146289_q, I18n.func_135052_a("connect.connecting"), field_146294_l / 2, field_146295_m / 2 - 50, 0xFFFFFF);
		super.func_73863_a(mouseX, mouseY, partialTicks);
	}
}
