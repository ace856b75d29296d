/*
 * Unit tests of how a HostBody is filled from one host's JSON through Jsonable.deserialize: short
 * keys land in the named fields, the hex-coded MOTD comes back as text, the password flag comes
 * from either key, and some owner UUIDs set a colour. body builds one shared base object and
 * appends extra keys, so each test varies only the UUID or the trailing keys.
 */
package com.galdario.alwaysonline.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdario.alwaysonline.client.AOHostWrapper.HostBody;
import com.galdario.hammercore.lib.zlib.error.JSONException;
import com.galdario.hammercore.lib.zlib.json.serapi.Jsonable;

import org.junit.Test;

public class HostBodyTest
{
	static HostBody body(String uuid, String extra)
	{
		// The constructor argument comes back as index, as fieldsAndHexMotd checks with 2.
		HostBody b = new HostBody(2);
		// extra is pasted after the closing quote of u, so it must begin with a comma or be empty.
		Jsonable.deserialize("{\"o\":\"Alice\",\"v\":\"1.12.2\",\"l\":\"1/8\",\"m\":\"412b576f726c64\",\"u\":\"" + uuid + "\"" + extra + "}", b);
		return b;
	}
	
	@Test
	public void fieldsAndHexMotd()
	{
		HostBody b = body("0b0c2d58-5a4b-4ae1-9d5c-9b8a7d5e1f00", ",\"p\":0");
		assertEquals("Alice", b.owner);
		assertEquals("1.12.2", b.version);
		assertEquals("1/8", b.online);
		assertEquals("A+World", b.motd);
		assertEquals(2, b.index);
		assertFalse(b.password);
		// An ordinary UUID leaves the colour at 0xFFFFFF, while the two reserved-looking UUIDs in
		// specialOwnerColours give other values.
		assertEquals(0xFFFFFF, b.color);
	}
	
	@Test
	public void passwordFlagFromEitherKey()
	{
		assertTrue(body("0b0c2d58-5a4b-4ae1-9d5c-9b8a7d5e1f00", ",\"p\":1").password);
		assertTrue(body("0b0c2d58-5a4b-4ae1-9d5c-9b8a7d5e1f00", ",\"password\":\"x\"").password);
		assertFalse(body("0b0c2d58-5a4b-4ae1-9d5c-9b8a7d5e1f00", ",\"password\":\"\"").password);
	}
	
	@Test
	public void specialOwnerColours()
	{
		assertEquals(0x05B200, body("00000000-0000-4000-8000-000000000001", "").color);
		assertEquals(0x00FFE4, body("00000000-0000-4000-8000-000000000002", "").color);
		assertEquals(0x00FFE4, body("00000000-0000-4000-8000-000000000003", "").color);
	}
	
	@Test(expected = JSONException.class)
	public void missingMotdIsAnError()
	{
		// With m absent the body must fail with JSONException rather than be left with no MOTD.
		Jsonable.deserialize("{\"o\":\"Alice\",\"u\":\"0b0c2d58-5a4b-4ae1-9d5c-9b8a7d5e1f00\"}", new HostBody(0));
	}
}
