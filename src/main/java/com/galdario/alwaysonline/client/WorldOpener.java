/*
 * Opens the integrated server to the network, registers it through AOHostWrapper.postServer, and
 * reports each step to the local player's chat. If the first registration fails, it maps the port
 * with UPnP and retries, pausing between tries. On success the mapping is handed to
 * HammerCore.closeAfterLogoff; on failure it is undone. shareWorld blocks on network calls, so
 * GuiShareWithServer runs it on its own thread.
 */
package com.galdario.alwaysonline.client;

import com.galdario.alwaysonline.AlwaysOnlineMod;
import com.galdario.alwaysonline.host.AlwaysOnlineHost;
import com.galdario.hammercore.HammerCore;
import com.galdario.hammercore.lib.zlib.weupnp.AttuneResult;
import com.galdario.hammercore.lib.zlib.weupnp.EnumProtocol;
import com.galdario.hammercore.lib.zlib.weupnp.WeUPnP;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.function.Consumer;

import javax.xml.parsers.ParserConfigurationException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.GameType;

import org.xml.sax.SAXException;

public class WorldOpener
{
	public static String password;
	public static int port;
	
	/**
	 * Messages are dropped when there is no client player.
	 */
	public static final Consumer<String> CHAT = msg ->
	{
		EntityPlayer receiver;
		if((receiver = Minecraft.func_71410_x().field_71439_g) != null)
			receiver.func_145747_a(new TextComponentString(msg));
	};
	
	/**
	 * Returns the first line from the checkip service, or null on any IO failure.
	 */
	public static String getExtIP()
	{
		try(BufferedReader br = new BufferedReader(new InputStreamReader(new URL("http://checkip.amazonaws.com/").openConnection().getInputStream())))
		{
			return br.readLine();
		} catch(IOException e)
		{
			return null;
		}
	}
	
	public static void shareWorld(String gameMode, String password, String motd, boolean allowCheats)
	{
		CHAT.accept(TextFormatting.DARK_GRAY + I18n.func_135052_a("alwaysOnline.wo.1"));
		IntegratedServer is = Minecraft.func_71410_x().func_71401_C();
		// A null result means the server was not opened; otherwise it holds the port number as
		// text.
		String pstr = is.func_71206_a(GameType.func_77142_a(gameMode), allowCheats);
		is.func_71205_p(motd);
		if(pstr != null)
		{
			int port = Integer.parseInt(pstr);
			String ip = getExtIP();
			// Without an external address the share ends before any registration or port mapping.
			if(ip == null)
			{
				CHAT.accept(TextFormatting.RED + I18n.func_135052_a("alwaysOnline.wo.2"));
				return;
			}
			
			try
			{
				// A false result is turned into an IOException so both kinds of failure take the
				// UPnP path.
				if(!AOHostWrapper.get().postServer(password, port))
					throw new IOException();
				CHAT.accept(TextFormatting.GREEN + I18n.func_135052_a("alwaysOnline.wo.3"));
			} catch(IOException io)
			{
				CHAT.accept(TextFormatting.YELLOW + I18n.func_135052_a("alwaysOnline.wo.4"));
				
				AttuneResult mapping = null;
				try
				{
					WeUPnP upnp = new WeUPnP();
					upnp.setup();
					upnp.discover();
					upnp.logFound(AlwaysOnlineMod.LOG);
					// Maps the same external and internal TCP port, with the port in the mapping
					// description.
					mapping = upnp.attune(EnumProtocol.TCP, port, port, "AlwaysOnlineClient" + port);
					
					CHAT.accept(TextFormatting.DARK_GRAY + I18n.func_135052_a("alwaysOnline.wo.5"));
					// Allows at most two posts: if the first fails it waits 10 seconds, and if the
					// second fails the thrown IOException reaches the catch below, which undoes
					// the mapping.
					for(int i = 0; i < 2; ++i)
					{
						if(AOHostWrapper.get().postServer(password, port))
						{
							CHAT.accept(TextFormatting.GREEN + I18n.func_135052_a("alwaysOnline.wo.3"));
							// The mapping is left open and handed over instead of undone.
							HammerCore.closeAfterLogoff.add(mapping);
							return;
						} else if(i == 1)
							throw new IOException();
						CHAT.accept(TextFormatting.YELLOW + I18n.func_135052_a("alwaysOnline.wo.6"));
						AlwaysOnlineHost.sleep(10000L);
					}
					
					CHAT.accept(I18n.func_135052_a("alwaysOnline.wo.7"));
				} catch(IOException | SAXException | ParserConfigurationException ioe)
				{
					CHAT.accept(TextFormatting.RED + I18n.func_135052_a("alwaysOnline.wo.8"));
					try
					{
						// No port mapping exists if UPnP setup failed before attuning
						if(mapping != null)
							mapping.undo();
					} catch(IOException | SAXException e)
					{
						// A failure to remove the mapping is only printed; the share still ends.
						e.printStackTrace();
					}
					return;
				}
				
				HammerCore.closeAfterLogoff.add(mapping);
				if(AOHostWrapper.get().postServer(password, port))
					CHAT.accept(TextFormatting.GREEN + I18n.func_135052_a("alwaysOnline.wo.3"));
				else
					CHAT.accept(TextFormatting.RED + I18n.func_135052_a("alwaysOnline.wo.9"));
			}
		} else
			CHAT.accept(TextFormatting.RED + I18n.func_135052_a("alwaysOnline.wo.10"));
	}
}
