// Stand-in of Minecraft's integrated server for the headless stand-in game. Opened to LAN it listens
// on a free port of 127.0.0.1 only, answers the pre-netty server-list ping (FE 01) with its MOTD,
// and prints each line that a joining client sends (its handshake and login).
package net.minecraft.server.integrated;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.world.GameType;

public class IntegratedServer
{
	private ServerSocket lan;
	private String motd = "A Minecraft Server";
	
	public String func_71206_a(GameType type, boolean allowCheats)
	{
		try
		{
			lan = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		} catch(IOException e)
		{
			return null;
		}
		Thread acceptor = new Thread(() ->
		{
			try
			{
				while(true)
				{
					Socket client = lan.accept();
					Thread t = new Thread(() -> answer(client));
					t.setDaemon(true);
					t.start();
				}
			} catch(IOException closed)
			{
			}
		}, "LAN");
		acceptor.setDaemon(true);
		acceptor.start();
		return String.valueOf(lan.getLocalPort());
	}
	
	public void func_71205_p(String motdIn)
	{
		motd = motdIn;
	}
	
	public boolean isOpenToLan()
	{
		return lan != null;
	}
	
	public void stop()
	{
		try
		{
			if(lan != null)
				lan.close();
		} catch(IOException e)
		{
		}
	}
	
	private void answer(Socket client)
	{
		try(Socket c = client)
		{
			DataInputStream in = new DataInputStream(c.getInputStream());
			int first = in.read();
			if(first < 0)
				return;
			if(first == 0xFE)
			{
				in.read();
				// The counts are fixed at 1 player of 8 here, where Minecraft reports the server's
				// real counts.
				String reply = "\u00a71\0" + 340 + "\0" + "1.12.2\0" + motd + "\0" + 1 + "\0" + 8;
				DataOutputStream out = new DataOutputStream(c.getOutputStream());
				out.writeByte(0xFF);
				out.writeShort(reply.length());
				out.writeChars(reply);
				out.flush();
				return;
			}
			BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for(String line = (char) first + lines.readLine(); line != null; line = lines.readLine())
				Minecraft.func_71410_x().print("lan: " + line);
			Minecraft.func_71410_x().print("lan: closed");
		} catch(IOException e)
		{
		}
	}
}
