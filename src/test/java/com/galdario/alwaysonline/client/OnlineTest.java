/*
 * Drives Game against a HostListServer on loopback. startServers opens its socket and HTTP
 * listeners on free ports and finds a port with no listener. Before each test the HTTP proxy
 * points at the HTTP listener, the host list is emptied and the mod's settings point at the socket
 * listener. post lists a LAN world over the socket protocol, openList opens the Online screen and
 * waits for the fetch, and share goes through the pause menu's Share screen. The tests then read
 * the printed screen and chat and the statics of ClientEvents and GuiOnline.
 */
package com.galdario.alwaysonline.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galdario.hammercore.HammerCore;
import com.galdario.hammercore.lib.zlib.utils.MD5;

import hostlist.Gateway;
import hostlist.HostListServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.gui.GuiDisconnected;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.world.GameType;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sharing and joining against the host-list server replacement on free loopback ports; the
 * outside-address check is reached through the JVM's proxy settings.
 */
public class OnlineTest
{
	static HostListServer server = new HostListServer();
	static int socketPort, httpPort, deadPort;
	
	@BeforeClass
	public static void startServers() throws Exception
	{
		socketPort = server.startSocket(0);
		httpPort = server.startHttp(0);
		// Binding port 0 and closing the socket at once leaves a port with no listener, used
		// wherever a server must be unreachable.
		try(ServerSocket s = new ServerSocket(0))
		{
			deadPort = s.getLocalPort();
		}
	}
	
	@Before
	public void start() throws Exception
	{
		// Set again before every test because shareWithoutOutsideAddress moves the proxy to
		// deadPort.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(httpPort));
		// hosts lives in the shared static server, so entries from earlier tests are removed here.
		server.hosts.clear();
		Game.start();
		Game.settings("127.0.0.1", socketPort);
	}
	
	/**
	 * Opens a LAN world of its own and posts it as the owner would.
	 */
	static IntegratedServer post(String owner, String uuid, String password, String motd) throws Exception
	{
		IntegratedServer world = new IntegratedServer();
		// The returned string is parsed as the LAN port that the post below announces.
		int port = Integer.parseInt(world.func_71206_a(GameType.SURVIVAL, false));
		world.func_71205_p(motd);
		UUID id = UUID.fromString(uuid);
		try(Socket s = new Socket("127.0.0.1", socketPort))
		{
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			// The post is byte 20, the LAN port, the owner, the UUID's low then high half as
			// longs, the address, then the MD5 hex of the password or an empty string. Strings go
			// as a one-byte length plus one byte per char, so each must be ASCII of at most 255
			// chars.
			out.writeByte(20);
			out.writeInt(port);
			for(Object field : new Object[] { owner, id.getLeastSignificantBits(), id.getMostSignificantBits(), "127.0.0.1", password.isEmpty() ? "" : MD5.encrypt(password) })
				if(field instanceof Long)
					out.writeLong((Long) field);
				else
				{
					out.writeByte(((String) field).length());
					out.writeBytes((String) field);
				}
			// The server answers one boolean, which must be true for the post to count.
			assertTrue(new DataInputStream(s.getInputStream()).readBoolean());
		}
		return world;
	}
	
	static String openList(int hosts) throws Exception
	{
		Game.play("move 320 140", "click");
		// Waits, ticking the game, until exactly the given number of hosts is held and no status
		// message is shown.
		Game.await(() -> GuiOnline.allHosts.size() == hosts && GuiOnline.state == null);
		return Game.play("move 0 0");
	}
	
	@Test
	public void listShowsRowsSortedByOwner() throws Exception
	{
		post("bob", "0b0c2d58-5a4b-4ae1-9d5c-9b8a7d5e1f00", "", "Hello World");
		post("Zed", "00000000-0000-4000-8000-000000000001", "", "Zed's place");
		post("Amy", "00000000-0000-4000-8000-000000000002", "pw", "Amy's place");
		String screen = openList(3);
		// Expected order Amy, Zed, bob; the number after # is the row's position.
		assertTrue(screen, screen.matches("(?s).*Amy #0 \\(1.12.2\\).*Zed #1.*bob #2.*"));
		assertTrue(screen.contains("text: Hello World\ntext: Playing: 1/8\n"));
		GuiOnline list = (GuiOnline) Game.mc.field_71462_r;
		// Row 0 carries the colour and password of the ...0002 host, row 1 the colour of the
		// ...0001 host.
		assertEquals(0x00FFE4, list.filteredHosts.get(0).color);
		assertTrue(list.filteredHosts.get(0).password);
		assertEquals(0x05B200, list.filteredHosts.get(1).color);
		assertFalse(list.filteredHosts.get(2).password);
		
		// F5 fetches again
		server.hosts.remove(0);
		Game.play("key 63");
		Game.await(() -> GuiOnline.allHosts.size() == 2 && GuiOnline.state == null);
		assertEquals(2, list.filteredHosts.size());
	}
	
	@Test
	public void hostBodyArrivingInPieces() throws Exception
	{
		byte[] body = "{\"o\":\"Amy\",\"v\":\"1.12.2\",\"l\":\"1/8\",\"m\":\"0\",\"u\":\"0b0c2d58-5a4b-4ae1-9d5c-9b8a7d5e1f00\"}".getBytes();
		try(ServerSocket split = new ServerSocket(0))
		{
			Executors.newSingleThreadExecutor().submit(() ->
			{
				try(Socket c = split.accept())
				{
					// The fake server reads and ignores a 5-byte request, then sends a 2-byte
					// length and the JSON split after 10 bytes with a 200 ms pause, so getBody
					// must keep reading until the whole length has arrived.
					new DataInputStream(c.getInputStream()).readFully(new byte[5]);
					DataOutputStream out = new DataOutputStream(c.getOutputStream());
					out.writeShort(body.length);
					out.write(body, 0, 10);
					out.flush();
					Thread.sleep(200);
					out.write(body, 10, body.length - 10);
				}
				return null;
			});
			// getBody(0) is asked of the wrapper these socket settings select.
			Game.settings("127.0.0.1", split.getLocalPort());
			assertEquals("Amy", AOHostWrapper.get().getBody(0).owner);
		}
	}
	
	@Test
	public void scrollbarClickAndDrag() throws Exception
	{
		for(int i = 0; i < 7; ++i)
			post("p" + i, UUID.randomUUID().toString(), "", "");
		openList(7);
		GuiOnline list = (GuiOnline) Game.mc.field_71462_r;
		// 7 rows of 34 px on a 240-high screen scroll by at most 74
		Game.play("move 420 220", "click");
		// A click at the bottom of the scrollbar column (x 420) jumps to the maximum; dragging to
		// its top returns to 0.
		assertEquals(74, list.scroll);
		Game.play("drag 420 30");
		assertEquals(0, list.scroll);
		// a drag that began outside the scrollbar column doesn't scroll
		Game.play("move 100 200", "click", "drag 420 220");
		assertEquals(0, list.scroll);
	}
	
	@Test
	public void searchKeepsMatchingOwnersAndRightClickClears() throws Exception
	{
		post("bob", "0b0c2d58-5a4b-4ae1-9d5c-9b8a7d5e1f00", "", "");
		post("Amy", "00000000-0000-4000-8000-000000000002", "", "");
		openList(2);
		GuiOnline list = (GuiOnline) Game.mc.field_71462_r;
		// Typing capital B keeps the owner bob and drops Amy, so matching ignores case.
		Game.play("move 60 10", "click", "type B");
		assertEquals(1, list.filteredHosts.size());
		assertEquals("bob", list.filteredHosts.get(0).owner);
		// a right click elsewhere only unfocuses the field; on the field it clears it
		Game.play("move 200 200", "click 1");
		assertEquals(1, list.filteredHosts.size());
		Game.play("move 60 10", "click 1");
		assertEquals("", list.search.func_146179_b());
		assertEquals(2, list.filteredHosts.size());
	}
	
	@Test
	public void serversDown() throws Exception
	{
		// A connect to deadPort fails, so the list must show the status and the reason line.
		Game.settings("127.0.0.1", deadPort);
		Game.play("move 320 140", "click");
		Game.await(() -> "Servers are down! :(".equals(GuiOnline.state));
		assertTrue(Game.play("move 0 0").contains("text: Can't reach the host-list server"));
	}
	
	@Test
	public void joinWithoutPasswordReachesTheWorld() throws Exception
	{
		IntegratedServer world = post("Jess", "0b0c2d58-5a4b-4ae1-9d5c-9b8a7d5e1f00", "", "");
		openList(1);
		// The row sits at y 45; two clicks within the double-click time select and join.
		Game.play("move 100 45", "click", "click");
		Game.await(() -> Game.output.toString().contains("lan: login Alice"));
		assertTrue(Game.output.toString().contains("lan: handshake 127.0.0.1:"));
		// With the world stopped the client stays on its logging-in screen, whose button at
		// 120,195 cancels back to the list.
		world.stop();
		assertTrue(Game.play("move 0 0").contains("text: Logging in to Jess' world..."));
		Game.play("move 120 195", "click");
		assertTrue(Game.mc.field_71462_r instanceof GuiOnline);
		// cancelling closes the open connection
		Game.await(() -> Game.output.toString().contains("lan: closed"));
	}
	
	@Test
	public void wrongPasswordThenRight() throws Exception
	{
		IntegratedServer world = post("Amy", "0b0c2d58-5a4b-4ae1-9d5c-9b8a7d5e1f00", "pw", "");
		openList(1);
		// Selects the row, then the button at 300,10 joins; a password host opens GuiPassword, and
		// key 1 returns to the list.
		Game.play("move 100 45", "click", "move 300 10", "click");
		Game.await(() -> Game.mc.field_71462_r instanceof GuiPassword);
		Game.play("key 1");
		assertTrue(Game.mc.field_71462_r instanceof GuiOnline);
		// past the double-click time, so selecting the row again doesn't join as well
		Thread.sleep(400);
		Game.play("move 100 45", "click", "move 300 10", "click");
		Game.await(() -> Game.mc.field_71462_r instanceof GuiPassword);
		GuiPassword password = (GuiPassword) Game.mc.field_71462_r;
		// A wrong password sets invalidTime and empties the field; after 100 ticks the prompt
		// shows Password again.
		Game.play("move 150 105", "click", "type bad", "move 220 130", "click");
		Game.await(() -> password.invalidTime > 0 && password.pass.func_146179_b().isEmpty());
		assertTrue(Game.play("move 0 0").contains("text: Wrong password!"));
		Game.play("tick 100");
		assertTrue(Game.play("move 0 0").contains("text: Password\n"));
		Game.play("move 150 105", "click", "type pw", "move 220 130", "click");
		Game.await(() -> Game.output.toString().contains("lan: login Alice"));
		world.stop();
	}
	
	@Test
	public void failedConnectionShowsDisconnectedScreen() throws Exception
	{
		// The world is posted and then stopped at once, so joining must end on GuiDisconnected
		// with Connection refused.
		post("Zed", "0b0c2d58-5a4b-4ae1-9d5c-9b8a7d5e1f00", "", "").stop();
		openList(1);
		Game.play("move 100 45", "click", "click");
		Game.await(() -> Game.mc.field_71462_r instanceof GuiDisconnected);
		String screen = Game.play("move 0 0");
		assertTrue(screen.contains("text: Failed to connect to the server"));
		assertTrue(screen.contains("Connection refused"));
	}
	
	@Test
	public void shareWorldIsListed() throws Exception
	{
		String chat = share("Hello");
		assertTrue(chat.contains("chat: Opening your world to LAN...\n"));
		assertTrue(chat.contains("chat: Your world is now shared online!"));
		// Leaves the world so that openList's click lands on the Online button.
		Game.play("key 1", "move 150 170", "click");
		// The Share screen's starting MOTD is kept and Hello is appended to it without a space.
		assertTrue(openList(1).contains("text: A Shared WorldHello\n"));
	}
	
	@Test
	public void shareWithoutOutsideAddress() throws Exception
	{
		// With the proxy pointing at a port with no listener, the outside-address lookup fails and
		// nothing may be posted.
		System.setProperty("http.proxyPort", String.valueOf(deadPort));
		String chat = share("");
		assertTrue(chat.contains("chat: Could not find your outside address; your world is not shared."));
		assertTrue(server.hosts.isEmpty());
	}
	
	static String share(String motd) throws Exception
	{
		// Opens the Share screen from the pause menu, types into the MOTD field at 100,185 and
		// shares with the button at 60,215.
		Game.play("move 150 110", "click", "key 1", "move 270 145", "click", "move 100 185", "click", "type " + motd, "move 60 215", "click");
		// Waits until two chat lines have been printed, the opening message and the result.
		Game.await(() -> Game.output.toString().matches("(?s).*chat: .*chat: .*"));
		return Game.output.toString();
	}
	
	@Test
	public void keepAliveRepostsUntilTheServerStops() throws Exception
	{
		share("");
		HostListServer.Host first = server.hosts.get(0);
		// A tick right after sharing keeps the same entry; subtracting 300000 ms (five minutes)
		// from lastCheck makes the next tick post again, which replaces the entry.
		Game.play("tick");
		assertSame(first, server.hosts.get(0));
		ClientEvents.lastCheck -= 300000L;
		Game.play("tick");
		Game.await(() -> first != server.hosts.get(0));
		
		// a host-list server that doesn't answer (here for 2 s) holds up no tick
		try(ServerSocket silent = new ServerSocket(0))
		{
			// The silent socket accepts connections but never answers until it is closed after 2
			// s; the tick must still return within 1 s, so the repost cannot block the tick.
			Game.settings("127.0.0.1", silent.getLocalPort());
			Executors.newSingleThreadScheduledExecutor().schedule(() -> { silent.close(); return null; }, 2, TimeUnit.SECONDS);
			ClientEvents.lastCheck -= 300000L;
			long start = System.currentTimeMillis();
			Game.play("tick");
			assertTrue(System.currentTimeMillis() - start < 1000);
		}
		
		// Leaving the shared world and opening another ends the share, so a tick with lastCheck
		// backdated must leave lastCheck untouched, meaning no repost is tried.
		Game.play("key 1", "move 150 170", "click", "move 150 110", "click");
		long last = ClientEvents.lastCheck -= 300000L;
		Game.play("tick");
		assertEquals(last, ClientEvents.lastCheck);
	}
	
	@Test
	public void listOverHttp() throws Exception
	{
		post("Amy", "0b0c2d58-5a4b-4ae1-9d5c-9b8a7d5e1f00", "", "Over HTTP");
		Game.settings("http://127.0.0.1:" + httpPort + "/", 0);
		assertTrue(openList(1).contains("text: Over HTTP\n"));
		
		Game.play("key 1");
		Game.settings("http://127.0.0.1:" + deadPort + "/", 0);
		Game.play("move 320 140", "click");
		Game.await(() -> "Servers are down! :(".equals(GuiOnline.state));
	}
	
	/**
	 * Behind the gateway stand-in the first post is refused (the world listens on 127.0.0.1 only),
	 * so the port is mapped and the world posted again.
	 */
	@Test
	public void upnpFallbackMapsThePort() throws Exception
	{
		Gateway gateway = new Gateway(server, "127.0.0.2", 0);
		System.setProperty("upnp.gateway", gateway.location);
		try
		{
			String chat = share("");
			Game.await(() -> Game.output.toString().contains("chat: Your world is now shared online!"));
			assertTrue(chat.contains("chat: The host-list server could not reach your world; trying UPnP..."));
			assertTrue(Game.output.toString().contains("chat: Port mapped through UPnP; posting your world again..."));
			// Exactly one mapping is held both in HammerCore's list and at the gateway, and the
			// host is listed at the gateway's address.
			assertTrue(HammerCore.closeAfterLogoff.size() == 1 && gateway.mappings.size() == 1);
			assertTrue(server.hosts.get(0).address.startsWith("127.0.0.2:"));
			
			// with the host-list server down, the mapping is undone again
			HammerCore.closeAfterLogoff.remove(0).undo();
			Game.start();
			Game.settings("127.0.0.1", deadPort);
			share("");
			// the chat reports the failure before the mapping is undone
			Game.await(() -> Game.output.toString().contains("chat: UPnP failed; your world could not be shared.") && gateway.mappings.isEmpty());
			assertTrue(HammerCore.closeAfterLogoff.isEmpty());
		} finally
		{
			// The Gateway constructor set server.outside, so it is cleared for the tests that
			// follow.
			server.outside = null;
			System.clearProperty("upnp.gateway");
		}
	}
}
