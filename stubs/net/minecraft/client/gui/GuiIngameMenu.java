// Stand-in of Minecraft's pause menu for the headless stand-in game.
package net.minecraft.client.gui;

import net.minecraft.client.resources.I18n;

/**
 * Keeps only three of the real pause menu's buttons; the others are absent.
 */
public class GuiIngameMenu extends GuiScreen
{
	@Override
	public void func_73866_w_()
	{
		int y = field_146295_m / 4 + 8;
		func_189646_b(new GuiButton(4, field_146294_l / 2 - 100, y, 200, 20, I18n.func_135052_a("menu.returnToGame")));
		func_189646_b(new GuiButton(7, field_146294_l / 2 + 2, y + 72, 98, 20, I18n.func_135052_a("menu.shareToLan"))).field_146124_l = !field_146297_k.func_71401_C().isOpenToLan();
		func_189646_b(new GuiButton(1, field_146294_l / 2 - 100, y + 96, 200, 20, I18n.func_135052_a("menu.returnToMenu")));
	}
	
	@Override
	protected void func_146284_a(GuiButton button)
	{
		if(button.field_146127_k == 4)
			field_146297_k.func_147108_a(null);
		else if(button.field_146127_k == 1)
			field_146297_k.stopWorld();
	}
}
