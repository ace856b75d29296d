package com.galdario.alwaysonline.client;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * The stand-in game, started once for all tests as the README starts it, played through its
 * commands; what it prints is kept for the test to read.
 */
class Game
{
	static final ByteArrayOutputStream output = new ByteArrayOutputStream();
	static Minecraft mc;
	
	static synchronized Minecraft start() throws Exception
	{
		if(mc == null)
		{
			mc = Main.start("--username", "Alice", "--gameDir", Files.createTempDirectory("game").toString());
			mc.out = new PrintStream(output, true, "UTF-8");
		}
		if(mc.func_71401_C() != null)
			mc.stopWorld();
		mc.func_147108_a(null);
		return mc;
	}
	
	/**
	 * Runs the player's commands and answers what the game printed meanwhile.
	 */
	static String play(String... commands) throws Exception
	{
		output.reset();
		for(String command : commands)
			mc.command(command);
		return output.toString("UTF-8");
	}
	
	/**
	 * Waits while the game ticks on, as it does while a player waits.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException
	{
		for(int i = 0; i < 400 && !condition.getAsBoolean(); ++i)
		{
			Thread.sleep(50);
			mc.runTick();
		}
		assertTrue(condition.getAsBoolean());
	}
	
	/**
	 * Points the mod's settings at a host-list server, as the player edits the file and restarts.
	 */
	static void settings(String ip, int port) throws Exception
	{
		File file = Files.createTempFile("alwaysonline", ".cfg").toFile();
		Properties p = new Properties();
		p.setProperty("serverIP", ip);
		p.setProperty("serverPort", String.valueOf(port));
		try(FileOutputStream out = new FileOutputStream(file))
		{
			p.store(out, null);
		}
		Loader.fire(new FMLPreInitializationEvent(file));
	}
}
