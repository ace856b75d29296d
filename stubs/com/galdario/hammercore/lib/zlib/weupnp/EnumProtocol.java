// Replacement of the maker's library, written from its callers.
package com.galdario.hammercore.lib.zlib.weupnp;

public enum EnumProtocol
{
	TCP, UDP
}
