// Stand-in of Forge's Event for the headless stand-in game.
package net.minecraftforge.fml.common.eventhandler;

public class Event
{
}
