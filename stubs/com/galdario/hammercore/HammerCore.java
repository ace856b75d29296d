// Replacement of the maker's library HammerCore, written from its callers: only what the mod uses.
package com.galdario.hammercore;

import com.galdario.hammercore.lib.zlib.weupnp.AttuneResult;

import java.util.ArrayList;
import java.util.List;

public class HammerCore
{
	/**
	 * Port mappings that stay until the player logs off.
	 */
	public static final List<AttuneResult> closeAfterLogoff = new ArrayList<>();
}
