/*
 * Lets the player pick a game mode, toggle commands and enter a password and message-of-the-day.
 * When sharing, it closes and passes these values to WorldOpener.shareWorld on a new thread. The
 * button handler changes gameMode and allowCheats, then calls updateDisplayNames to relabel the
 * two toggle buttons. The password field is shown masked but keeps the real text.
 */
package com.galdario.alwaysonline.client;

import com.galdario.hammercore.lib.zlib.utils.Threading;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;

public class GuiShareWithServer
		extends GuiScreen
{
	private final GuiScreen lastScreen;
	private GuiButton allowCheatsButton;
	private GuiButton gameModeButton;
	/**
	 * Also used as an I18n key suffix in updateDisplayNames.
	 */
	private String gameMode = "survival";
	private boolean allowCheats;
	public GuiTextField password, motd;
	
	public GuiShareWithServer(GuiScreen lastScreenIn)
	{
		this.lastScreen = lastScreenIn;
	}
	
	/**
	 * Rebuilds the buttons with ids 101-104, which func_146284_a matches on. The text fields are
	 * recreated but keep their earlier text; on the first call the password starts empty and the
	 * motd starts as A Shared World.
	 */
	public void func_73866_w_()
	{
		this.field_146292_n.clear();
		this.field_146292_n.add(new GuiButton(101, this.field_146294_l / 2 - 155, this.field_146295_m - 28, 150, 20, I18n.func_135052_a("lanServer.start")));
		this.field_146292_n.add(new GuiButton(102, this.field_146294_l / 2 + 5, this.field_146295_m - 28, 150, 20, I18n.func_135052_a("gui.cancel")));
		this.gameModeButton = func_189646_b(new GuiButton(104, this.field_146294_l / 2 - 155, 100, 150, 20, I18n.func_135052_a("selectWorld.gameMode")));
		this.allowCheatsButton = func_189646_b(new GuiButton(103, this.field_146294_l / 2 + 5, 100, 150, 20, I18n.func_135052_a("selectWorld.allowCommands")));
		updateDisplayNames();
		// Index 0 is the id-101 button; its label is replaced with the share text.
		this.field_146292_n.get(0).field_146126_j = I18n.func_135052_a("alwaysOnline.share");
		
		String text = this.password != null ? this.password.func_146179_b() : "";
		this.password = new GuiTextField(0, this.field_146289_q, this.field_146294_l / 2 - 155, 140, 304, 20);
		this.password.func_146180_a(text);
		text = this.motd != null ? this.motd.func_146179_b() : "A Shared World";
		this.motd = new GuiTextField(0, this.field_146289_q, this.field_146294_l / 2 - 155, 178, 304, 20);
		this.motd.func_146180_a(text);
	}
	
	private void updateDisplayNames()
	{
		// Example: survival gives the key selectWorld.gameMode.survival.
		this.gameModeButton.field_146126_j = I18n.func_135052_a("selectWorld.gameMode") + ": " + I18n.func_135052_a("selectWorld.gameMode." + this.gameMode);
		
		this.allowCheatsButton.field_146126_j = I18n.func_135052_a("selectWorld.allowCommands") + " ";
		if(this.allowCheats)
			this.allowCheatsButton.field_146126_j += I18n.func_135052_a("options.on");
		else
			this.allowCheatsButton.field_146126_j += I18n.func_135052_a("options.off");
	}
	
	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		func_146276_q_();
		super.func_73863_a(mouseX, mouseY, partialTicks);
		func_73732_a(this.field_146289_q, I18n.func_135052_a("lanServer.title"), this.field_146294_l / 2, 50, 16777215);
		func_73732_a(this.field_146289_q, I18n.func_135052_a("lanServer.otherPlayers"), this.field_146294_l / 2, 82, 16777215);
		func_73732_a(this.field_146289_q, I18n.func_135052_a("alwaysOnline.password") + ":", this.field_146294_l / 2, 126, 16777215);
		func_73732_a(this.field_146289_q, I18n.func_135052_a("alwaysOnline.motd") + ":", this.field_146294_l / 2, 166, 16777215);
		
		// Fills the field with one bullet per character (five characters give five bullets) and
		// calls func_146194_f on that. It then restores the real text and cursor so the share
		// button still reads the typed password.
		int cp = password.func_146198_h();
		String txt = password.func_146179_b();
		char dot = 0x2022;
		String target = "";
		for(int i = 0; i < txt.length(); ++i)
			target += dot;
		password.func_146180_a(target);
		password.func_146190_e(cp);
		password.func_146194_f();
		password.func_146180_a(txt);
		password.func_146190_e(cp);
		
		motd.func_146194_f();
	}
	
	public boolean func_73868_f()
	{
		return true;
	}
	
	protected void func_73869_a(char typedChar, int keyCode) throws IOException
	{
		// The password field gets the key first, and the motd field only if the password field did
		// not take it; the default handling runs only if neither did.
		if(!password.func_146201_a(typedChar, keyCode) && !motd.func_146201_a(typedChar, keyCode))
			super.func_73869_a(typedChar, keyCode);
	}
	
	protected void func_146284_a(GuiButton button) throws IOException
	{
		if(button.field_146127_k == 102)
			this.field_146297_k.func_147108_a(this.lastScreen);
		else if(button.field_146127_k == 104)
		{
			// Cycles survival, spectator, creative, adventure, then back to survival; any unknown
			// value becomes spectator.
			if("spectator".equals(gameMode))
				gameMode = "creative";
			else if("creative".equals(gameMode))
				gameMode = "adventure";
			else if("adventure".equals(gameMode))
				gameMode = "survival";
			else
				gameMode = "spectator";
			
			updateDisplayNames();
		} else if(button.field_146127_k == 103)
		{
			this.allowCheats = !this.allowCheats;
			updateDisplayNames();
		} else if(button.field_146127_k == 101)
		{
			// Closes the screen, then shares on a thread named AlwaysOnlineShare so the blocking
			// network calls in shareWorld do not run here.
			this.field_146297_k.func_147108_a(null);
			Threading.createAndStart("AlwaysOnlineShare", () -> WorldOpener.shareWorld(gameMode, password.func_146179_b(), motd.func_146179_b(), allowCheats));
		}
	}
	
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
	{
		// Mouse clicks follow the same order as keys.
		if(!password.func_146192_a(mouseX, mouseY, mouseButton) && !motd.func_146192_a(mouseX, mouseY, mouseButton))
			super.func_73864_a(mouseX, mouseY, mouseButton);
	}
}
