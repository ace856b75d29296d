// Stand-in of Minecraft's handshake packet for the headless stand-in game.
package net.minecraft.network.handshake.client;

import net.minecraft.network.EnumConnectionState;

public class C00Handshake
{
	private final String text;
	
	public C00Handshake(String ip, int port, EnumConnectionState requestedState, boolean addFMLMarker)
	{
		text = "handshake " + ip + ":" + port + " " + requestedState + (addFMLMarker ? " FML" : "");
	}
	
	@Override
	public String toString()
	{
		return text;
	}
}
