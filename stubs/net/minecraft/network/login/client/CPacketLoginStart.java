// Stand-in of Minecraft's login-start packet for the headless stand-in game.
package net.minecraft.network.login.client;

import com.mojang.authlib.GameProfile;

public class CPacketLoginStart
{
	private final GameProfile profile;
	
	public CPacketLoginStart(GameProfile profileIn)
	{
		profile = profileIn;
	}
	
	@Override
	public String toString()
	{
		return "login " + profile.getName();
	}
}
