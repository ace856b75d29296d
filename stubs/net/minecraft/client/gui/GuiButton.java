// Stand-in of Minecraft's GuiButton for the headless stand-in game: drawing prints it.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/**
 * Lacks the real button's visibility flag, so every enabled button here draws and takes clicks.
 */
public class GuiButton extends Gui
{
	public int field_146127_k, field_146128_h, field_146129_i, field_146120_f, field_146121_g;
	public boolean field_146124_l = true;
	public String field_146126_j;
	
	public GuiButton(int buttonId, int x, int y, int widthIn, int heightIn, String buttonText)
	{
		field_146127_k = buttonId;
		field_146128_h = x;
		field_146129_i = y;
		field_146120_f = widthIn;
		field_146121_g = heightIn;
		field_146126_j = buttonText;
	}
	
	public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks)
	{
		mc.print("button " + field_146127_k + " [" + field_146126_j + "] at " + field_146128_h + "," + field_146129_i + " size " + field_146120_f + "x" + field_146121_g + (field_146124_l ? "" : " disabled"));
	}
	
	public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY)
	{
		return field_146124_l && mouseX >= field_146128_h && mouseY >= field_146129_i && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
	}
}
