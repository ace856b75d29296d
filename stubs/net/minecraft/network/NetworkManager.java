// Stand-in of Minecraft's NetworkManager for the headless stand-in game: a TCP connection that
// sends each packet as one line of text.
package net.minecraft.network;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import net.minecraft.util.text.ITextComponent;

/**
 * Packets go out as their text form, one per line, not in Minecraft's binary encoding, and setting
 * a handler does nothing here.
 */
public class NetworkManager
{
	private final Socket socket;
	private final PrintWriter out;
	
	private NetworkManager(Socket socket) throws IOException
	{
		this.socket = socket;
		out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
	}
	
	public static NetworkManager func_181124_a(InetAddress address, int serverPort, boolean useNativeTransport) throws IOException
	{
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(address, serverPort), 5000);
		return new NetworkManager(socket);
	}
	
	public void func_150719_a(Object handler)
	{
	}
	
	public void func_179290_a(Object packet)
	{
		out.println(packet);
	}
	
	public void func_150718_a(ITextComponent message)
	{
		try
		{
			socket.close();
		} catch(IOException e)
		{
		}
	}
}
