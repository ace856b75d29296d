// Stand-in of the game's launcher for the headless stand-in game. It does for the mods what Forge
// does (Loader), loads the lang files, shows the main menu, then reads the player's commands from
// standard input, one a line (see Minecraft.command), until quit.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.Session;
import net.minecraftforge.fml.common.Loader;

public class Main
{
	public static void main(String[] args) throws Exception
	{
		Minecraft mc = start(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line; (line = in.readLine()) != null && !line.trim().equals("quit");)
			try
			{
				mc.command(line);
			} catch(Exception e)
			{
				mc.print("error: " + e);
			}
		System.exit(0);
	}
	
	public static Minecraft start(String... args) throws Exception
	{
		String name = "Player", uuid = null, gameDir = ".";
		for(int i = 0; i + 1 < args.length; i += 2)
			if(args[i].equals("--username"))
				name = args[i + 1];
			else if(args[i].equals("--uuid"))
				uuid = args[i + 1];
			else if(args[i].equals("--gameDir"))
				gameDir = args[i + 1];
		if(uuid == null)
			uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
		Minecraft mc = new Minecraft(new Session(name, uuid));
		Loader.load(new File(gameDir));
		I18n.load("minecraft");
		for(String modId : Loader.modIds)
			I18n.load(modId);
		mc.func_147108_a(null);
		return mc;
	}
}
