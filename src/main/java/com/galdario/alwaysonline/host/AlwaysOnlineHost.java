package com.galdario.alwaysonline.host;

public class AlwaysOnlineHost
{
	/**
	 * Waits without a checked exception; an interrupt ends the wait early and stays set.
	 */
	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		} catch(InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
