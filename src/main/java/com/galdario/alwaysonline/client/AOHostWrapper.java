package com.galdario.alwaysonline.client;

import com.galdario.alwaysonline.AlwaysOnlineMod;
import com.galdario.hammercore.lib.zlib.error.JSONException;
import com.galdario.hammercore.lib.zlib.json.JSONObject;
import com.galdario.hammercore.lib.zlib.json.serapi.IgnoreSerialization;
import com.galdario.hammercore.lib.zlib.json.serapi.Jsonable;
import com.galdario.hammercore.lib.zlib.json.serapi.SerializedName;
import com.galdario.hammercore.lib.zlib.utils.MD5;
import com.galdario.hammercore.lib.zlib.web.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class AOHostWrapper
{
	private static class ByteStringifier
	{
		/**
		 * Inverse of toString: "0" means no bytes, and odd lengths are rejected. Each pair is
		 * decoded as "#"+pair, so "ff" gives 255, whose byteValue is -1.
		 */
		public static byte[] fromString(String hex)
		{
			if(hex.equals("0"))
				return new byte[] {};
			ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);
			if(hex.length() % 2 != 0)
				throw new IllegalArgumentException("str");
			for(int p = 0; p < hex.length() / 2; ++p)
				baos.write(Integer.decode("#" + hex.substring(p * 2, (p + 1) * 2)).byteValue());
			return baos.toByteArray();
		}
		
		/**
		 * An empty array becomes "0" rather than "", so the data parameter is never blank. A
		 * non-empty result always has even length, so "0" cannot collide with real data.
		 */
		public static String toString(byte... data)
		{
			if(data.length == 0)
				return "0";
			StringBuilder sb = new StringBuilder();
			for(byte b : data)
				sb.append(toHex(b));
			return sb.toString();
		}
		
		public static String toHex(byte b)
		{
			// The byte is read unsigned and left-padded to two digits, e.g. 10 gives "a", then
			// "0a".
			String s = Integer.toHexString(Byte.toUnsignedInt(b));
			while(s.length() < 2)
				s = "0" + s;
			return s;
		}
	}
	
	static class SocketHostWrapper implements IHostWrapper
	{
		String ip;
		int port;
		
		/**
		 * Gives up after 2000 ms and returns null instead of throwing. Try-with-resources skips
		 * closing a null resource, so each caller only has to check for null.
		 */
		private Socket connect()
		{
			try
			{
				Socket so = new Socket();
				so.connect(new InetSocketAddress(ip, port), 2000);
				return so;
			} catch(IOException ioe)
			{
				return null;
			}
		}
		
		@Override
		public int getHostCount()
		{
			// Stays -1 when the connection fails or the reply is short, so callers can tell
			// failure from an empty list.
			int ret = -1;
			try(Socket c = this.connect())
			{
				if(c != null)
				{
					DataOutputStream dos = new DataOutputStream(c.getOutputStream());
					DataInputStream dis = new DataInputStream(c.getInputStream());
					dos.writeByte(0);
					dos.flush();
					ret = dis.readInt();
				}
			} catch(IOException ioe)
			{
			}
			return ret;
		}
		
		@Override
		public HostBody getBody(int index)
		{
			HostBody ret = null;
			try(Socket c = this.connect())
			{
				if(c != null)
				{
					DataOutputStream dos = new DataOutputStream(c.getOutputStream());
					DataInputStream dis = new DataInputStream(c.getInputStream());
					dos.writeByte(1);
					dos.writeInt(index);
					dos.flush();
					// Reply is a short byte length followed by the JSON text for that host.
					byte[] data = new byte[dis.readShort()];
					dis.readFully(data);
					ret = new HostBody(index);
					Jsonable.deserialize(new String(data), ret);
				}
			} catch(IOException | JSONException ioe)
			{
				ret = null;
			}
			return ret;
		}
		
		@Override
		public String getIPFromPassword(int index, String password)
		{
			String ret = null;
			try(Socket c = this.connect())
			{
				if(c != null)
				{
					DataOutputStream dos = new DataOutputStream(c.getOutputStream());
					DataInputStream dis = new DataInputStream(c.getInputStream());
					// The password goes as raw bytes with a short length, unlike postServer, which
					// sends an MD5 string.
					byte[] data = (password == null ? "" : password).getBytes();
					dos.writeByte(2);
					dos.writeInt(index);
					dos.writeShort(data.length);
					dos.write(data);
					dos.flush();
					// A false answer leaves ret null; on true, a byte-length-prefixed string
					// follows.
					if(dis.readBoolean())
					{
						data = new byte[dis.readByte()];
						dis.readFully(data);
						ret = new String(data);
					}
				}
			} catch(IOException ioe)
			{
				ret = null;
			}
			return ret;
		}
		
		@Override
		@SideOnly(Side.CLIENT)
		public boolean postServer(String password, int port)
		{
			try(Socket c = this.connect())
			{
				if(c != null)
				{
					DataOutputStream dos = new DataOutputStream(c.getOutputStream());
					DataInputStream dis = new DataInputStream(c.getInputStream());
					// Payload order: port, name with byte length, UUID least then most significant
					// bits, external IP with byte length, then the MD5 of the password or an empty
					// string when there is none.
					dos.writeByte(20);
					dos.writeInt(port);
					byte[] data = Minecraft.func_71410_x().func_110432_I().func_148256_e().getName().getBytes();
					dos.writeByte(data.length);
					dos.write(data);
					UUID uuid = Minecraft.func_71410_x().func_110432_I().func_148256_e().getId();
					dos.writeLong(uuid.getLeastSignificantBits());
					dos.writeLong(uuid.getMostSignificantBits());
					data = WorldOpener.getExtIP().getBytes();
					dos.writeByte(data.length);
					dos.write(data);
					data = (password == null || password.isEmpty() ? "" : MD5.encrypt(password)).getBytes();
					dos.writeByte(data.length);
					dos.write(data);
					dos.flush();
					boolean b = dis.readBoolean();
					// These fields let ClientEvents.worldTick re-post the same port and password
					// later.
					if(b)
					{
						ClientEvents.isSharing = true;
						ClientEvents.lastCheck = System.currentTimeMillis();
						WorldOpener.port = port;
						WorldOpener.password = password;
					}
					return b;
				}
			} catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
			return false;
		}
		
		@Override
		public void setServer(String ip, int port)
		{
			this.ip = ip;
			this.port = port;
		}
	}
	
	static class HTTPHostWrapper implements IHostWrapper
	{
		String ip;
		
		private byte[] post(int method, byte... data)
		{
			// A failed request (unchecked) answers nothing, so each method takes its own error path.
			try
			{
				// Builds ip?method=N&data=HEX; for getBody with index 5 the int bytes 00 00 00 05
				// become data=00000005.
				return HttpRequest.post(ip + "?method=" + method + "&data=" + ByteStringifier.toString(data)).
						bytes();
			} catch(RuntimeException e)
			{
				return new byte[0];
			}
		}
		
		@Override
		public int getHostCount()
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(post(0)));
			try
			{
				// An empty or short body from a failed post hits the end of the stream, an
				// IOException, so -1 is returned.
				return in.readInt();
			} catch(IOException e)
			{
				return -1;
			}
		}
		
		@Override
		public HostBody getBody(int index)
		{
			HostBody ret = null;
			try
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeInt(index);
				ret = new HostBody(index);
				String resp = new String(post(1, baos.toByteArray()));
				// skip anything the server sends before the JSON object
				while(!(resp.isEmpty() || resp.charAt(0) == '{'))
					resp = resp.substring(1);
				Jsonable.deserialize(resp, ret);
			} catch(IOException | JSONException ioe)
			{
				ret = null;
			}
			return ret;
		}
		
		@Override
		public String getIPFromPassword(int index, String password)
		{
			String ret = null;
			try
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeInt(index);
				byte[] data = (password == null ? "" : password).getBytes();
				dos.writeShort(data.length);
				dos.write(data);
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(post(2, baos.toByteArray())));
				// Same reply layout as the socket version: a boolean, then a byte-length-prefixed
				// string.
				if(dis.readBoolean())
				{
					data = new byte[dis.readByte()];
					dis.read(data);
					ret = new String(data);
				}
			} catch(IOException ioe)
			{
				ret = null;
			}
			return ret;
		}
		
		@Override
		@SideOnly(Side.CLIENT)
		public boolean postServer(String password, int port)
		{
			try
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeInt(port);
				byte[] data = Minecraft.func_71410_x().func_110432_I().func_148256_e().getName().getBytes();
				dos.writeByte(data.length);
				dos.write(data);
				UUID uuid = Minecraft.func_71410_x().func_110432_I().func_148256_e().getId();
				dos.writeLong(uuid.getLeastSignificantBits());
				dos.writeLong(uuid.getMostSignificantBits());
				data = WorldOpener.getExtIP().getBytes();
				dos.writeByte(data.length);
				dos.write(data);
				data = (password == null || password.isEmpty() ? "" : MD5.encrypt(password)).getBytes();
				dos.writeByte(data.length);
				dos.write(data);
				// Same payload as the socket postServer, sent as method 20.
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(post(20, baos.toByteArray())));
				boolean b = dis.readBoolean();
				if(b)
				{
					ClientEvents.isSharing = true;
					ClientEvents.lastCheck = System.currentTimeMillis();
					WorldOpener.port = port;
					WorldOpener.password = password;
				}
				return b;
			} catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
			return false;
		}
		
		@Override
		public void setServer(String ip, int port)
		{
			// The port is ignored; the URL in ip alone addresses the server.
			this.ip = ip;
		}
	}
	
	public static interface IHostWrapper
	{
		int getHostCount();
		
		HostBody getBody(int index);
		
		String getIPFromPassword(int index, String password);
		
		@SideOnly(Side.CLIENT)
		boolean postServer(String password, int port);
		
		void setServer(String ip, int port);
	}
	
	public static final IHostWrapper SOCKET_WRAPPER = new SocketHostWrapper();
	public static final IHostWrapper HTTP_WRAPPER = new HTTPHostWrapper();
	
	/**
	 * Returns the same instance it was given, after overwriting its address, so every caller
	 * shares the last bound server.
	 */
	public static <T extends IHostWrapper> T getBound(T base, String ip, int port)
	{
		base.setServer(ip, port);
		return base;
	}
	
	public static IHostWrapper get()
	{
		String ip = AlwaysOnlineMod.instance.getServerIP();
		int port = AlwaysOnlineMod.instance.getServerPort();
		if(ip.startsWith("http://") || ip.startsWith("https://"))
			return getBound(HTTP_WRAPPER, ip, 0);
		else
			return getBound(SOCKET_WRAPPER, ip, port);
	}
	
	public static class HostBody implements Jsonable
	{
		/**
		 * Fields marked IgnoreSerialization are set by deserializeJson; owner, version and online
		 * carry the short JSON keys o, v and l.
		 */
		@IgnoreSerialization
		public boolean password;
		@IgnoreSerialization
		public final int index;
		@IgnoreSerialization
		public UUID ownerUUID;
		@IgnoreSerialization
		public String motd;
		@SerializedName("o")
		public String owner;
		@SerializedName("v")
		public String version;
		@SerializedName("l")
		public String online;
		/**
		 * Stays 0xFFFFFF unless the owner UUID matches one of the three listed in deserializeJson.
		 */
		@IgnoreSerialization
		public int color = 0xFFFFFF;
		
		public HostBody(int index)
		{
			this.index = index;
		}
		
		public void deserializeJson(JSONObject json) throws JSONException
		{
			String pws = json.optString("password");
			// Locked when "p" is 1 or a non-empty "password" string is present.
			password = json.optInt("p") == 1 || (pws != null && !pws.isEmpty());
			// The MOTD arrives hex-encoded through ByteStringifier, so "0" gives an empty MOTD.
			motd = new String(ByteStringifier.fromString(json.getString("m")));
			String uuidStr = json.optString("u");
			ownerUUID = UUID.fromString(uuidStr);
			// special owner colours
			if(uuidStr.equalsIgnoreCase("00000000-0000-4000-8000-000000000001"))
				color = 0x05B200;
			if(uuidStr.equalsIgnoreCase("00000000-0000-4000-8000-000000000002") || uuidStr.equalsIgnoreCase("00000000-0000-4000-8000-000000000003"))
				color = 0x00FFE4;
		}
	}
}
