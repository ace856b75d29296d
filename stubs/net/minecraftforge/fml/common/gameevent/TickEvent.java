// Stand-in of Forge's TickEvent for the headless stand-in game.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.relauncher.Side;

public class TickEvent extends Event
{
	public final Side side;
	
	public TickEvent(Side side)
	{
		this.side = side;
	}
	
	public static class WorldTickEvent extends TickEvent
	{
		public WorldTickEvent(Side side)
		{
			super(side);
		}
	}
}
