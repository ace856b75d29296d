// Stand-in of Forge's server-stopping event for the headless stand-in game.
package net.minecraftforge.fml.common.event;

public class FMLServerStoppingEvent
{
}
