// Stand-in of the Minecraft 1.12.2 client for the headless stand-in game. There is no window: the
// player's input arrives as text commands (command) and what the current screen draws is printed.
package net.minecraft.client;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.util.Session;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Unlike the real client, which sizes each screen from the window, shows the main menu for a null
 * screen only when no world is loaded, shows the game-over screen for a dead player, and closes
 * the old screen first, this stub gives every screen a fixed 427 by 240. It also tests for a
 * running integrated server instead of a world and drives screens and ticks from text commands.
 */
public class Minecraft
{
	private static Minecraft instance;
	public GuiScreen field_71462_r;
	public EntityPlayer field_71439_g;
	public final GameSettings field_71474_y = new GameSettings();
	public PrintStream out = System.out;
	private final Session session;
	private final SoundHandler soundHandler = new SoundHandler();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private IntegratedServer server;
	private int mouseX, mouseY, mouseButton;
	
	public Minecraft(Session session)
	{
		this.session = session;
		instance = this;
	}
	
	public static Minecraft func_71410_x()
	{
		return instance;
	}
	
	public Session func_110432_I()
	{
		return session;
	}
	
	public IntegratedServer func_71401_C()
	{
		return server;
	}
	
	public SoundHandler func_147118_V()
	{
		return soundHandler;
	}
	
	public void func_152344_a(Runnable task)
	{
		tasks.add(task);
	}
	
	/**
	 * Shows a screen; null shows the main menu while no world runs. The screen is sized as the
	 * default window at GUI scale 2.
	 */
	public synchronized void func_147108_a(GuiScreen screen)
	{
		if(screen == null && server == null)
			screen = new GuiMainMenu();
		if(screen != null)
			screen.func_146280_a(this, 427, 240);
		field_71462_r = screen;
	}
	
	public void print(String line)
	{
		out.println(line.replaceAll("\u00a7.", ""));
	}
	
	public synchronized void startWorld()
	{
		server = new IntegratedServer();
		field_71439_g = new EntityPlayer();
		func_147108_a(null);
	}
	
	public synchronized void stopWorld()
	{
		Loader.fire(new FMLServerStoppingEvent());
		server.stop();
		server = null;
		field_71439_g = null;
		func_147108_a(null);
	}
	
	public synchronized void runTick()
	{
		for(Runnable task; (task = tasks.poll()) != null;)
			task.run();
		if(field_71462_r != null)
			field_71462_r.func_73876_c();
		if(server != null)
			MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER));
	}
	
	/**
	 * One line of the player's input: move X Y, click [B], drag X Y, type TEXT, key CODE, tick [N].
	 */
	public synchronized void command(String line) throws IOException
	{
		String[] a = line.trim().split(" ", 2);
		String arg = a.length > 1 ? a[1] : "";
		String[] xy = arg.split(" ");
		switch(a[0])
		{
			case "move":
				mouseX = Integer.parseInt(xy[0]);
				mouseY = Integer.parseInt(xy[1]);
				print(field_71462_r == null ? "screen: none, in the world" : "screen: " + field_71462_r.getClass().getSimpleName());
				if(field_71462_r != null)
					field_71462_r.func_73863_a(mouseX, mouseY, 0);
				break;
			case "click":
				mouseButton = arg.isEmpty() ? 0 : Integer.parseInt(arg);
				if(field_71462_r != null)
					field_71462_r.handleMouseClick(mouseX, mouseY, mouseButton);
				break;
			case "drag":
				mouseX = Integer.parseInt(xy[0]);
				mouseY = Integer.parseInt(xy[1]);
				if(field_71462_r != null)
					field_71462_r.handleMouseDrag(mouseX, mouseY, mouseButton);
				break;
			case "type":
				for(char c : arg.toCharArray())
					keyTyped(c, 0);
				break;
			case "key":
				keyTyped((char) 0, Integer.parseInt(arg));
				break;
			case "tick":
				for(int i = arg.isEmpty() ? 1 : Integer.parseInt(arg); i > 0; --i)
					runTick();
				break;
			default:
				print("commands: move X Y, click [B], drag X Y, type TEXT, key CODE, tick [N], quit");
		}
	}
	
	private void keyTyped(char c, int key) throws IOException
	{
		if(field_71462_r != null)
			field_71462_r.handleKeyTyped(c, key);
		else if(key == 1 && server != null)
			func_147108_a(new GuiIngameMenu());
	}
}
