// Stand-in of Forge's Side for the headless stand-in game.
package net.minecraftforge.fml.relauncher;

public enum Side
{
	CLIENT, SERVER
}
