// Stand-in of Minecraft's EnumConnectionState for the headless stand-in game.
package net.minecraft.network;

public enum EnumConnectionState
{
	LOGIN
}
