// Replacement of the maker's library, written from its callers: fills an object from JSON.
package com.galdario.hammercore.lib.zlib.json.serapi;

import com.galdario.hammercore.lib.zlib.error.JSONException;
import com.galdario.hammercore.lib.zlib.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public interface Jsonable
{
	/**
	 * Reads what the fields do not hold; called after they are filled.
	 */
	default void deserializeJson(JSONObject json) throws JSONException
	{
	}
	
	/**
	 * Sets each field of the target, under its @SerializedName or else its own name, from the JSON
	 * value of that name; @IgnoreSerialization, static and absent ones stay as they are.
	 */
	static void deserialize(String json, Jsonable target) throws JSONException
	{
		JSONObject obj = new JSONObject(json);
		for(Field f : target.getClass().getFields())
		{
			SerializedName name = f.getAnnotation(SerializedName.class);
			String key = name != null ? name.value() : f.getName();
			if(f.isAnnotationPresent(IgnoreSerialization.class) || Modifier.isStatic(f.getModifiers()) || !obj.has(key))
				continue;
			try
			{
				f.set(target, f.getType() == String.class ? obj.optString(key) : obj.opt(key));
			} catch(IllegalAccessException | IllegalArgumentException e)
			{
				throw new JSONException(e);
			}
		}
		target.deserializeJson(obj);
	}
}
