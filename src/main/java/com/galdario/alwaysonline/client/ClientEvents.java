/*
 * Adds one extra button with id 4601343 to the in-game menu and the main menu, and opens
 * GuiShareWithServer or GuiOnline when it is pressed. isSharing and lastCheck are set by a
 * successful postServer in AOHostWrapper. While they show sharing, each server-side world tick
 * re-posts the world every 300000 ms (five minutes); serverStop clears the flag.
 */
package com.galdario.alwaysonline.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
@Mod.EventBusSubscriber(Side.CLIENT)
public class ClientEvents
{
	public static boolean isSharing;
	/**
	 * Time of the last post in milliseconds, written by postServer and by worldTick.
	 */
	static long lastCheck;
	
	@SubscribeEvent
	public static void guiInit(GuiScreenEvent.InitGuiEvent e)
	{
		GuiScreen gui = e.getGui();
		if(gui instanceof GuiIngameMenu)
		{
			GuiButton lan = null;
			for(GuiButton b : e.getButtonList())
				if(b.field_146127_k == 7)
				{
					lan = b;
					break;
				}
			if(lan != null)
			{
				// Halving and subtracting one makes room for the new button, e.g. 200 becomes 99,
				// and share starts 99 + 3 past lan's field_146128_h with the same 99.
				lan.field_146120_f /= 2;
				lan.field_146120_f--;
				GuiButton share = new GuiButton(4601343, lan.field_146128_h + lan.field_146120_f + 3, lan.field_146129_i, lan.field_146120_f, lan.field_146121_g, I18n.func_135052_a("alwaysOnline.sharews"));
				// Copied so the new button follows the same field_146124_l state as lan.
				share.field_146124_l = lan.field_146124_l;
				e.getButtonList().add(share);
			}
		} else if(gui instanceof GuiMainMenu)
		{
			GuiButton mp = null;
			for(GuiButton b : e.getButtonList())
				if(b.field_146127_k == 2)
				{
					mp = b;
					break;
				}
			// Added at half of mp's field_146120_f, 3 past mp's right edge.
			if(mp != null)
				e.getButtonList().add(new GuiButton(4601343, mp.field_146128_h + mp.field_146120_f + 3, mp.field_146129_i, mp.field_146120_f / 2, mp.field_146121_g, I18n.func_135052_a("alwaysOnline.online")));
		}
	}
	
	@SubscribeEvent
	public static void actionPerformed(GuiScreenEvent.ActionPerformedEvent e)
	{
		// Both screens reuse id 4601343, so the screen type decides which GUI opens.
		if(e.getGui() instanceof GuiIngameMenu && e.getButton().field_146127_k == 4601343)
			Minecraft.func_71410_x().func_147108_a(new GuiShareWithServer(e.getGui()));
		else if(e.getGui() instanceof GuiMainMenu && e.getButton().field_146127_k == 4601343)
			Minecraft.func_71410_x().func_147108_a(new GuiOnline());
	}
	
	@SubscribeEvent
	public static void serverStop(ServerStopEvent e)
	{
		isSharing = false;
	}
	
	@SubscribeEvent
	public static void worldTick(TickEvent.WorldTickEvent e)
	{
		if(e.side == Side.SERVER)
		{
			IntegratedServer is = Minecraft.func_71410_x().func_71401_C();
			// Needs an integrated server, an active share, and at least 300000 ms since the last
			// post.
			if(is != null && isSharing && System.currentTimeMillis() - lastCheck >= 300000L)
			{
				// Set before posting, so a failed post is not retried until the next five-minute
				// window.
				lastCheck = System.currentTimeMillis();
				// Posted on its own thread, so a slow host-list server doesn't hold up the server tick.
				new Thread(() -> AOHostWrapper.get().postServer(WorldOpener.password, WorldOpener.port)).start();
			}
		}
	}
	
	@SideOnly(Side.CLIENT)
	public static void joinServer(String ip, int port, AOHostWrapper.HostBody body)
	{
		// Passes field_71462_r, the address and the host body to GuiSeamlessConnecting inside a
		// lambda given to func_152344_a.
		Minecraft.func_71410_x().func_152344_a(() -> Minecraft.func_71410_x()
				.func_147108_a(new GuiSeamlessConnecting(Minecraft.func_71410_x().field_71462_r, Minecraft.func_71410_x(), ip, port, body)));
	}
}
