// Stand-in of Minecraft's I18n for the headless stand-in game: formats from the loaded en_us lang
// files and gives the key where it has none.
package net.minecraft.client.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.IllegalFormatException;
import java.util.Properties;

public class I18n
{
	private static final Properties entries = new Properties();
	
	public static void load(String domain) throws IOException
	{
		try(InputStream in = I18n.class.getResourceAsStream("/assets/" + domain + "/lang/en_us.lang"))
		{
			if(in != null)
				entries.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
	}
	
	public static String func_135052_a(String translateKey, Object... parameters)
	{
		String format = entries.getProperty(translateKey);
		if(format == null)
			return translateKey;
		try
		{
			return String.format(format, parameters);
		} catch(IllegalFormatException e)
		{
			return "Format error: " + format;
		}
	}
}
