// Stand-in of Minecraft's GameType for the headless stand-in game.
package net.minecraft.world;

public enum GameType
{
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
	
	public static GameType func_77142_a(String gamemodeName)
	{
		for(GameType type : values())
			if(type.name().equalsIgnoreCase(gamemodeName))
				return type;
		return SURVIVAL;
	}
}
