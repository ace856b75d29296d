// Replacement of the maker's library, written from its callers.
package com.galdario.hammercore.lib.zlib.utils;

public class Threading
{
	public static Thread createAndStart(String name, Runnable task)
	{
		Thread thread = new Thread(task, name);
		thread.start();
		return thread;
	}
}
