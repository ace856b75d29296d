/*
 * Drives the test Game harness to check the mod's menu hooks: the config written and read at
 * pre-initialisation, the main menu's Online button opening GuiOnline, and the pause menu's Share
 * button beside the LAN button opening GuiShareWithServer. Each test runs after Game.start, so
 * none depends on what an earlier test left open. Mouse coordinates are chosen inside the button
 * rectangles the game prints on "move 0 0".
 */
package com.galdario.alwaysonline.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdario.alwaysonline.AlwaysOnlineMod;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.junit.Before;
import org.junit.Test;

public class MenusTest
{
	@Before
	public void start() throws Exception
	{
		Game.start();
	}
	
	@Test
	public void loadingWritesDefaultSettingsAndReadsThem() throws Exception
	{
		assertTrue(AlwaysOnlineMod.instance != null);
		// The config folder does not exist yet in the new temp directory, so this also checks that
		// preInit creates it before storing the defaults.
		File file = new File(Files.createTempDirectory("game").toFile(), "config/alwaysonline.cfg");
		Loader.fire(new FMLPreInitializationEvent(file));
		Properties written = new Properties();
		written.load(new FileInputStream(file));
		assertEquals("127.0.0.1", written.getProperty("serverIP"));
		// The default port comes back through the same Properties, parsed to 25570.
		assertEquals(25570, AlwaysOnlineMod.instance.getServerPort());
		Game.settings("http://127.0.0.1:8080/", 1);
		assertEquals("http://127.0.0.1:8080/", AlwaysOnlineMod.instance.getServerIP());
		assertTrue(AOHostWrapper.get() == AOHostWrapper.HTTP_WRAPPER);
	}
	
	@Test
	public void mainMenuButtonOpensHostsScreen() throws Exception
	{
		// The Online button spans 316..416 by 132..152, so the click at 320,140 below falls inside
		// it.
		assertTrue(Game.play("move 0 0").contains("button 4601343 [Online] at 316,132 size 100x20"));
		Game.play("move 320 140", "click");
		assertTrue(Game.mc.field_71462_r instanceof GuiOnline);
		// key 1 is expected to leave GuiOnline for the main menu.
		Game.play("key 1");
		assertTrue(Game.mc.field_71462_r instanceof GuiMainMenu);
	}
	
	@Test
	public void pauseMenuShareButtonBesideHalvedLanButton() throws Exception
	{
		// This click and key 1 lead to the pause menu of a running world, which the rest of the
		// test relies on.
		Game.play("move 150 110", "click", "key 1");
		assertTrue(Game.mc.field_71462_r instanceof GuiIngameMenu);
		String screen = Game.play("move 0 0");
		// The LAN button covers 215..263 and Share starts at 266, so both 48-wide buttons share
		// one row with a 3 px gap.
		assertTrue(screen.contains("button 7 [Open to LAN] at 215,140 size 48x20\n"));
		assertTrue(screen.contains("button 4601343 [Share] at 266,140 size 48x20\n"));
		Game.play("move 270 145", "click");
		assertTrue(Game.mc.field_71462_r instanceof GuiShareWithServer);
		
		// once the world is open to LAN both buttons are disabled
		Game.mc.func_71401_C().func_71206_a(null, false);
		Game.play("key 1", "key 1");
		assertTrue(Game.play("move 270 145").contains("button 4601343 [Share] at 266,140 size 48x20 disabled"));
		// Clicking the disabled Share button must leave the pause menu open.
		Game.play("click");
		assertTrue(Game.mc.field_71462_r instanceof GuiIngameMenu);
	}
	
	@Test
	public void shareScreenChoices() throws Exception
	{
		// Same route as the previous test, ending on the Share screen.
		Game.play("move 150 110", "click", "key 1", "move 270 145", "click");
		GuiShareWithServer share = (GuiShareWithServer) Game.mc.field_71462_r;
		String modes = "";
		// Five clicks on the game-mode button cycle through four modes and back to the first; the
		// regex keeps only the mode word from each printout.
		for(int i = 0; i < 5; ++i)
			modes += Game.play("move 0 0", "move 60 105", "click").replaceAll("(?s).*\\[Game Mode: (\\w+)\\].*", "$1 ");
		assertEquals("Survival Spectator Creative Adventure Survival ", modes);
		// The button at 220,105 toggles cheats on.
		assertTrue(Game.play("move 220 105", "click", "move 0 0").contains("button 103 [Allow Cheats: ON]"));
		
		// Types into the password field, then the MOTD field, whose starting text A Shared World
		// gets the typed ! appended.
		String screen = Game.play("move 100 150", "click", "type abc", "move 100 185", "click", "type !", "move 0 0");
		assertEquals("abc", share.password.func_146179_b());
		// Three typed characters show as three bullets, while the field itself holds the plain
		// text.
		assertTrue(screen.contains("field [\u2022\u2022\u2022] at 58,140\n"));
		assertTrue(screen.contains("field [A Shared World!] at 58,178 focused"));
		// Initialising the screen again at 427x240 must keep both typed values.
		share.func_146280_a(Game.mc, 427, 240);
		assertEquals("A Shared World!", share.motd.func_146179_b());
		assertEquals("abc", share.password.func_146179_b());
		
		// The button at 220,215 must close the screen without opening the world to LAN.
		Game.play("move 220 215", "click");
		assertTrue(Game.mc.field_71462_r instanceof GuiIngameMenu);
		assertFalse(Game.mc.func_71401_C().isOpenToLan());
	}
}
