/*
 * Loads the mod's host-list server settings from Forge's suggested config file at
 * pre-initialisation, first writing the defaults to a new file when none exists. It also passes
 * the server-stopping event on to the Forge event bus as a ServerStopEvent. The getters read the
 * same Properties, so they give usable values only after preInit has run.
 */
package com.galdario.alwaysonline;

import com.galdario.alwaysonline.client.ServerStopEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(modid = "alwaysonline", name = "Always Online", version = "1.0")
public class AlwaysOnlineMod
{
	@Mod.Instance
	public static AlwaysOnlineMod instance;
	public static final Logger LOG = LogManager.getLogger("AlwaysOnline");
	
	/**
	 * The host-list server: an address starting with http:// or https:// is used over HTTP, any
	 * other as a socket at serverIP:serverPort.
	 */
	private final Properties settings = new Properties();
	
	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent e) throws IOException
	{
		File file = e.getSuggestedConfigurationFile();
		// Defaults are set before load so the file only overrides the keys it names; a file
		// without serverPort still yields 25570.
		settings.setProperty("serverIP", "127.0.0.1");
		settings.setProperty("serverPort", "25570");
		if(file.isFile())
			try(InputStream in = new FileInputStream(file))
			{
				settings.load(in);
			}
		else
		{
			// mkdirs creates the config folder on first run; a failure shows up as the
			// FileOutputStream's IOException, which preInit throws on.
			file.getParentFile().mkdirs();
			try(OutputStream out = new FileOutputStream(file))
			{
				settings.store(out, "Always Online: the host-list server (serverIP may also be an http:// address)");
			}
		}
	}
	
	@Mod.EventHandler
	public void serverStopping(FMLServerStoppingEvent e)
	{
		MinecraftForge.EVENT_BUS.post(new ServerStopEvent());
	}
	
	public String getServerIP()
	{
		return settings.getProperty("serverIP");
	}
	
	public int getServerPort()
	{
		// parseInt throws NumberFormatException for a non-numeric port in the file, and for the
		// null it gets before preInit has set the defaults.
		return Integer.parseInt(settings.getProperty("serverPort"));
	}
}
