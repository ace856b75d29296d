/*
 * Shows a connecting screen for a chosen host, with its own background, a bouncing bar and status
 * text naming the host's owner. func_146367_a builds the connector thread but only stores its
 * start method in start. The constructor runs start after this class's fields are set. That thread
 * resolves the address, opens the NetworkManager and sends the handshake and login start, or shows
 * GuiDisconnected on failure. The cancel button sets cancelled, which the thread checks before
 * connecting and before reporting errors.
 */
package com.galdario.alwaysonline.client;

import com.galdario.hammercore.client.utils.RenderUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiDisconnected;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.GuiConnecting;
import net.minecraft.client.network.NetHandlerLoginClient;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.network.EnumConnectionState;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.handshake.client.C00Handshake;
import net.minecraft.network.login.client.CPacketLoginStart;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GuiSeamlessConnecting extends GuiConnecting
{
	/**
	 * Solid and light block characters for the bar's head and empty cells.
	 */
	public static final char ON = '\u2588';
	public static final char OFF = '\u2591';
	/**
	 * Shared counter that gives each connector thread a distinct name.
	 */
	private static final AtomicInteger CONNECTION_ID = new AtomicInteger(0);
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * Null until the connector thread creates it; drawing uses this to choose between connecting
	 * and authorizing text, and cancel closes it.
	 */
	private NetworkManager networkManager;
	private boolean cancelled;
	private final GuiScreen previousScreen;
	private final AOHostWrapper.HostBody player;
	
	/**
	 * Start method of a connector thread that func_146367_a built but did not start.
	 */
	private Runnable start;
	
	public GuiSeamlessConnecting(GuiScreen parent, Minecraft mcIn, String hostName, int port, AOHostWrapper.HostBody owner)
	{
		super(parent, mcIn, hostName, port);
		this.player = owner;
		field_146297_k = mcIn;
		previousScreen = parent;
		
		// Running start here, after player, field_146297_k and previousScreen are assigned, means
		// the thread never reads them unset; start is non-null only if func_146367_a ran before
		// this point.
		if(start != null)
		{
			start.run();
			start = null;
		}
	}
	
	@Override
	public void func_146276_q_()
	{
		GlStateManager.func_179090_x();
		RenderUtil.drawColoredModalRect(0, 0, field_146294_l, field_146295_m, 0xFF36393F);
		GlStateManager.func_179098_w();
	}
	
	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		super.func_73863_a(mouseX, mouseY, partialTicks);
		StringBuilder builder = new StringBuilder();
		// A triangle wave with a 5 second period: at 3000 ms, millis becomes 2000 and cur is
		// round(25.6) = 26, so the head moves from cell 0 to 32 and back.
		long millis = System.currentTimeMillis() % 5000;
		if(millis > 2500L)
			millis = 5000L - millis;
		int cur = Math.round(millis / 2500F * 32F);
		for(int i = 0; i < 32; ++i)
		{
			int distance = Math.abs(i - cur);
			// Cells one and two away from the head use darker shades, which gives the head a
			// fading tail.
			builder.append(distance == 0 ? ON : distance == 1 ? '\u2593' : distance == 2 ? '\u2592' : OFF);
		}
		String owner = player.owner;
		// Makes a possessive: "Steve" becomes "Steve's", "Chris" becomes "Chris'".
		owner += owner.endsWith("s") ? "'" : "'s";
		if(networkManager == null)
			drawOwnCenteredString(field_146289_q, I18n.func_135052_a("alwaysOnline.connecting", owner), field_146294_l / 2, field_146295_m / 2 - 50, 0xFFFFFF);
		else
			drawOwnCenteredString(field_146289_q, I18n.func_135052_a("alwaysOnline.authorizing", owner), field_146294_l / 2, field_146295_m / 2 - 50, 0xFFFFFF);
		drawOwnCenteredString(field_146289_q, builder.toString(), field_146294_l / 2, field_146295_m / 2, 0xFFFFFF);
	}
	
	// suppresses the text drawn by GuiConnecting
	@Override
	public void func_73732_a(FontRenderer fontRendererIn, String text, int x, int y, int color)
	{
	}
	
	/**
	 * Calls the superclass drawing directly, bypassing the empty override above, so only this
	 * class's text is drawn.
	 */
	public void drawOwnCenteredString(FontRenderer fontRendererIn, String text, int x, int y, int color)
	{
		super.func_73732_a(fontRendererIn, text, x, y, color);
	}
	
	@Override
	protected void func_146284_a(GuiButton button) throws IOException
	{
		if(button.field_146127_k == 0)
		{
			// Read by the connector thread, which then returns without opening a screen.
			cancelled = true;
			// The superclass closes only its own connection, which this screen never opens.
			if(networkManager != null)
				networkManager.func_150718_a(new TextComponentString("Aborted"));
		}
		
		super.func_146284_a(button);
	}
	
	public void func_146367_a(final String ip, final int port)
	{
		// Created but not started here; the constructor starts it through start.
		Thread thread = new Thread("Server Connector #" + CONNECTION_ID.incrementAndGet())
		{
			public void run()
			{
				InetAddress address = null;
				
				try
				{
					if(cancelled)
					{
						return;
					}
					
					address = InetAddress.getByName(ip);
					networkManager = NetworkManager.func_181124_a(address, port, field_146297_k.field_71474_y.func_181148_f());
					networkManager.func_150719_a(new NetHandlerLoginClient(networkManager, field_146297_k, previousScreen));
					networkManager.func_179290_a(new C00Handshake(ip, port, EnumConnectionState.LOGIN, true));
					networkManager.func_179290_a(new CPacketLoginStart(field_146297_k.func_110432_I().func_148256_e()));
				} catch(UnknownHostException unknownHost)
				{
					if(cancelled)
					{
						return;
					}
					
					LOGGER.error("Couldn't connect to server", unknownHost);
					field_146297_k.func_147108_a(new GuiDisconnected(previousScreen, "connect.failed", new TextComponentTranslation("disconnect.genericReason", "Unknown host")));
				} catch(Exception exception)
				{
					if(cancelled)
					{
						return;
					}
					
					LOGGER.error("Couldn't connect to server", exception);
					String reason = exception.toString();
					
					if(address != null)
					{
						// Removes the address and port from the error text; replaceAll reads that
						// text as a regular expression.
						reason = reason.replaceAll(address + ":" + port, "");
					}
					
					field_146297_k.func_147108_a(new GuiDisconnected(previousScreen, "connect.failed", new TextComponentTranslation("disconnect.genericReason", reason)));
				}
			}
		};
		
		// Storing only the start method delays the connection until the constructor runs it.
		start = thread::start;
	}
}
