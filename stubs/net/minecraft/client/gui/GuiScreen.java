// Stand-in of Minecraft's GuiScreen for the headless stand-in game.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Unlike the real screen, a left click posts one action event and ignores its result, with no
 * press sound; opening posts one init event after init; and input arrives through the handle
 * methods rather than from devices.
 */
public class GuiScreen extends Gui
{
	public Minecraft field_146297_k;
	public int field_146294_l, field_146295_m;
	public FontRenderer field_146289_q;
	protected List<GuiButton> field_146292_n = new ArrayList<>();
	
	public void func_146280_a(Minecraft mc, int width, int height)
	{
		field_146297_k = mc;
		field_146289_q = new FontRenderer();
		field_146294_l = width;
		field_146295_m = height;
		field_146292_n.clear();
		func_73866_w_();
		MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent(this, field_146292_n));
	}
	
	public void func_73866_w_()
	{
	}
	
	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		for(GuiButton b : field_146292_n)
			b.func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
	}
	
	protected void func_73869_a(char typedChar, int keyCode) throws IOException
	{
		if(keyCode == 1)
			field_146297_k.func_147108_a(null);
	}
	
	/**
	 * A left click presses the enabled button under the cursor.
	 */
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
	{
		if(mouseButton == 0)
			for(GuiButton b : new ArrayList<>(field_146292_n))
				if(b.func_146116_c(field_146297_k, mouseX, mouseY))
				{
					MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.ActionPerformedEvent(this, b));
					func_146284_a(b);
					return;
				}
	}
	
	protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick)
	{
	}
	
	protected void func_146284_a(GuiButton button) throws IOException
	{
	}
	
	public void func_73876_c()
	{
	}
	
	protected <T extends GuiButton> T func_189646_b(T button)
	{
		field_146292_n.add(button);
		return button;
	}
	
	public void func_146276_q_()
	{
	}
	
	public boolean func_73868_f()
	{
		return true;
	}
	
	public void handleMouseClick(int mouseX, int mouseY, int mouseButton) throws IOException
	{
		func_73864_a(mouseX, mouseY, mouseButton);
	}
	
	public void handleMouseDrag(int mouseX, int mouseY, int mouseButton)
	{
		func_146273_a(mouseX, mouseY, mouseButton, 0);
	}
	
	public void handleKeyTyped(char typedChar, int keyCode) throws IOException
	{
		func_73869_a(typedChar, keyCode);
	}
}
