// Replacement of the maker's library, written from its callers: a JSON object over org.json.
package com.galdario.hammercore.lib.zlib.json;

import com.galdario.hammercore.lib.zlib.error.JSONException;

public class JSONObject
{
	private final org.json.JSONObject json;
	
	public JSONObject(String source) throws JSONException
	{
		try
		{
			json = new org.json.JSONObject(source);
		} catch(org.json.JSONException e)
		{
			throw new JSONException(e);
		}
	}
	
	public boolean has(String key)
	{
		return json.has(key);
	}
	
	public Object opt(String key)
	{
		return json.opt(key);
	}
	
	public String optString(String key)
	{
		return json.optString(key);
	}
	
	public int optInt(String key)
	{
		return json.optInt(key);
	}
	
	public String getString(String key) throws JSONException
	{
		try
		{
			return json.getString(key);
		} catch(org.json.JSONException e)
		{
			throw new JSONException(e);
		}
	}
}
