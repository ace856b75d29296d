// Stand-in of Minecraft's Session for the headless stand-in game.
package net.minecraft.util;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public class Session
{
	private final GameProfile profile;
	
	public Session(String name, String uuid)
	{
		profile = new GameProfile(UUID.fromString(uuid), name);
	}
	
	public GameProfile func_148256_e()
	{
		return profile;
	}
}
