/*
 * Asks for a host's password, drawing the field masked with bullets, and tries to join with it on
 * a background thread. Back or Escape returns to the screen that opened it. A rejected password
 * clears the field and shows the invalid message for 100 ticks, counted down in func_73876_c.
 */
package com.galdario.alwaysonline.client;

import com.galdario.hammercore.client.utils.RenderUtil;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;

public class GuiPassword extends GuiScreen
{
	/**
	 * Screen shown again by the back button or Escape.
	 */
	final GuiScreen prev;
	final int index;
	GuiTextField pass;
	final AOHostWrapper.HostBody player;
	
	public GuiPassword(GuiScreen parent, int index, AOHostWrapper.HostBody player)
	{
		this.player = player;
		this.index = index;
		this.prev = parent;
	}
	
	@Override
	public void func_73866_w_()
	{
		super.func_73866_w_();
		
		// Init runs again on resize; the typed text is carried into the new field.
		String txt = pass == null ? "" : pass.func_146179_b();
		
		pass = new GuiTextField(0, field_146289_q, (field_146294_l - 150) / 2, field_146295_m / 2 - 22, 150, 20);
		pass.func_146180_a(txt);
		
		func_189646_b(new GuiButton(0, (field_146294_l - 150) / 2, field_146295_m / 2 + 2, 73, 20, I18n.func_135052_a("gui.back")));
		func_189646_b(new GuiButton(1, (field_146294_l - 150) / 2 + 78, field_146295_m / 2 + 2, 73, 20, I18n.func_135052_a("selectServer.select")));
	}
	
	/**
	 * Ticks left to show the invalid-password message in red; 100 ticks is five seconds at 20
	 * ticks a second.
	 */
	public int invalidTime = 0;
	
	@Override
	public void func_73876_c()
	{
		if(invalidTime > 0)
			--invalidTime;
		super.func_73876_c();
	}
	
	@Override
	protected void func_146284_a(GuiButton b) throws IOException
	{
		if(b.field_146127_k == 0)
			field_146297_k.func_147108_a(prev);
		if(b.field_146127_k == 1)
		{
			// Disabled while an attempt is running and enabled again when the thread ends, which
			// blocks repeat submits.
			b.field_146124_l = false;
			// Read here, on the game thread, as drawing puts bullets in the field for a moment.
			String password = pass.func_146179_b();
			new Thread(() ->
			{
				// A null result means the password was rejected or no address was returned.
				String ip = AOHostWrapper.get().getIPFromPassword(index, password);
				if(ip != null)
				{
					String[] data = ip.split(":");
					ClientEvents.joinServer(data[0], Integer.parseInt(data[1]), player);
				} else
				{
					// Clearing the field goes through func_152344_a rather than being done on this
					// thread.
					field_146297_k.func_152344_a(() -> pass.func_146180_a(""));
					invalidTime = 100;
				}
				b.field_146124_l = true;
			}).start();
		}
	}
	
	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		GlStateManager.func_179090_x();
		RenderUtil.drawColoredModalRect(0, 0, field_146294_l, field_146295_m, 0xFF36393F);
		GlStateManager.func_179098_w();
		
		// draw the field masked with dots, then restore the real text
		if(pass != null)
		{
			// The cursor position is saved and set again after each text swap.
			int pos = pass.func_146198_h();
			String oldText = pass.func_146179_b();
			String t = "";
			for(int i = 0; i < oldText.length(); ++i)
				t += '\u2022';
			pass.func_146180_a(t);
			pass.func_146190_e(pos);
			pass.func_146194_f();
			pass.func_146180_a(oldText);
			pass.func_146190_e(pos);
		}
		
		func_73732_a(field_146289_q, I18n.func_135052_a(invalidTime > 0 ? "password.invalid" : "alwaysOnline.password"), field_146294_l / 2, field_146295_m / 2 - 24 - field_146289_q.field_78288_b, invalidTime > 0 ? 0xFF2222 : 0xFFFFFF);
		
		super.func_73863_a(mouseX, mouseY, partialTicks);
	}
	
	@Override
	protected void func_73869_a(char typedChar, int keyCode) throws IOException
	{
		// Escape returns to the previous screen only if the field did not consume it.
		if(!pass.func_146201_a(typedChar, keyCode))
			if(keyCode == Keyboard.KEY_ESCAPE)
				field_146297_k.func_147108_a(prev);
	}
	
	@Override
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
	{
		// The field gets the click first; buttons get it only if the field did not use it.
		if(!pass.func_146192_a(mouseX, mouseY, mouseButton))
			super.func_73864_a(mouseX, mouseY, mouseButton);
	}
}
