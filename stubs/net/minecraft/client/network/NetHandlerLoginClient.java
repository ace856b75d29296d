// Stand-in of Minecraft's login handler for the headless stand-in game: it handles no answers.
package net.minecraft.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.network.NetworkManager;

public class NetHandlerLoginClient
{
	public NetHandlerLoginClient(NetworkManager networkManagerIn, Minecraft mcIn, GuiScreen previousScreenIn)
	{
	}
}
