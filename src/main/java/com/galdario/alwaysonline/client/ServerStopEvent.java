/*
 * Forge event type with no fields or methods of its own.
 */
package com.galdario.alwaysonline.client;

import net.minecraftforge.fml.common.eventhandler.Event;

public class ServerStopEvent
		extends Event
{
}
