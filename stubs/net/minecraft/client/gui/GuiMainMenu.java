// Stand-in of Minecraft's main menu for the headless stand-in game: Singleplayer starts a world.
package net.minecraft.client.gui;

import net.minecraft.client.resources.I18n;

public class GuiMainMenu extends GuiScreen
{
	@Override
	public void func_73866_w_()
	{
		int y = field_146295_m / 4 + 48;
		func_189646_b(new GuiButton(1, field_146294_l / 2 - 100, y, 200, 20, I18n.func_135052_a("menu.singleplayer")));
		func_189646_b(new GuiButton(2, field_146294_l / 2 - 100, y + 24, 200, 20, I18n.func_135052_a("menu.multiplayer")));
	}
	
	@Override
	protected void func_146284_a(GuiButton button)
	{
		if(button.field_146127_k == 1)
			field_146297_k.startWorld();
	}
}
