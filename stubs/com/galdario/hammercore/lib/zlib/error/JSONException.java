// Replacement of the maker's library, written from its callers: a JSON value is missing or malformed.
package com.galdario.hammercore.lib.zlib.error;

public class JSONException extends RuntimeException
{
	public JSONException(Throwable cause)
	{
		super(cause);
	}
}
