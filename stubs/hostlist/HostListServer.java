// Replacement of the host-list server that AOHostWrapper talks to (the socket protocol, and the same
// methods over HTTP) and of the outside-address check that WorldOpener reads, on loopback only.
// With --gateway it also runs the UPnP gateway stand-in (Gateway). It prints each request.
package hostlist;

import com.galdario.hammercore.lib.zlib.utils.MD5;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class HostListServer
{
	public static class Host
	{
		UUID owner;
		public String address, md5, json;
	}
	
	static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
	public final List<Host> hosts = new CopyOnWriteArrayList<>();
	ServerSocket socket;
	HttpServer http;
	/**
	 * The outside address that the check answers; null answers the caller's own.
	 */
	public volatile String outside;
	
	/**
	 * Options: --socket PORT, --http PORT, --gateway PORT, --outside ADDRESS (the gateway's,
	 * 127.0.0.2 by default); port 0 takes a free one.
	 */
	public static void main(String[] args) throws IOException
	{
		HostListServer server = new HostListServer();
		String outside = "127.0.0.2";
		for(int i = 0; i + 1 < args.length; i += 2)
			if(args[i].equals("--outside"))
				outside = args[i + 1];
		for(int i = 0; i + 1 < args.length; i += 2)
		{
			int port = Integer.parseInt(args[i + 1]);
			if(args[i].equals("--socket"))
				System.out.println("host list: socket 127.0.0.1 port " + server.startSocket(port));
			else if(args[i].equals("--http"))
				System.out.println("host list and outside-address check: http://127.0.0.1:" + server.startHttp(port) + "/");
			else if(args[i].equals("--gateway"))
				System.out.println("UPnP gateway, outside address " + outside + ": -Dupnp.gateway=" + new Gateway(server, outside, port).location);
		}
	}
	
	public int startSocket(int port) throws IOException
	{
		socket = new ServerSocket(port, 50, LOOPBACK);
		new Thread(() ->
		{
			try
			{
				while(true)
				{
					Socket client = socket.accept();
					new Thread(() -> serve(client)).start();
				}
			} catch(IOException closed)
			{
			}
		}).start();
		return socket.getLocalPort();
	}
	
	void serve(Socket client)
	{
		try(Socket c = client)
		{
			int method = c.getInputStream().read();
			byte[] reply = answer(method, new DataInputStream(c.getInputStream()));
			DataOutputStream out = new DataOutputStream(c.getOutputStream());
			if(method == 1 && reply.length > 0)
				out.writeShort(reply.length);
			out.write(reply);
			out.flush();
		} catch(IOException e)
		{
			System.out.println("socket request failed: " + e);
		}
	}
	
	/**
	 * Serves the methods as ?method=N&data=HEX; any other request is the outside-address check.
	 */
	public int startHttp(int port) throws IOException
	{
		http = HttpServer.create(new InetSocketAddress(LOOPBACK, port), 0);
		http.createContext("/", exchange ->
		{
			String query = exchange.getRequestURI().getRawQuery();
			byte[] reply;
			if(query != null && query.matches("method=\\d+&data=\\w+"))
			{
				String[] q = query.split("[=&]");
				reply = answer(Integer.parseInt(q[1]), new DataInputStream(new ByteArrayInputStream(fromHex(q[3]))));
			} else
			{
				String address = outside != null ? outside : exchange.getRemoteAddress().getAddress().getHostAddress();
				System.out.println("outside-address check -> " + address);
				reply = (address + "\n").getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		return http.getAddress().getPort();
	}
	
	public void stop()
	{
		try
		{
			if(socket != null)
				socket.close();
		} catch(IOException e)
		{
		}
		if(http != null)
			http.stop(0);
	}
	
	/**
	 * The reply to one request; for method 1 the JSON alone (the socket sends its length first).
	 */
	byte[] answer(int method, DataInputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if(method == 0)
		{
			out.writeInt(hosts.size());
			System.out.println("method 0 -> " + hosts.size() + " hosts");
		} else if(method == 1)
		{
			int index = in.readInt();
			Host h = host(index);
			if(h != null)
				out.write(h.json.getBytes(StandardCharsets.UTF_8));
			System.out.println("method 1 index " + index + " -> " + (h == null ? "none" : h.json));
		} else if(method == 2)
		{
			int index = in.readInt();
			String password = readString(in, in.readShort());
			Host h = host(index);
			boolean ok = h != null && (h.md5.isEmpty() || MD5.encrypt(password).equals(h.md5));
			out.writeBoolean(ok);
			if(ok)
			{
				out.writeByte(h.address.length());
				out.write(h.address.getBytes(StandardCharsets.UTF_8));
			}
			System.out.println("method 2 index " + index + " -> " + (ok ? h.address : "refused"));
		} else if(method == 20)
		{
			Host h = new Host();
			int port = in.readInt();
			String name = readString(in, in.readUnsignedByte());
			long least = in.readLong();
			h.owner = new UUID(in.readLong(), least);
			String ip = readString(in, in.readUnsignedByte());
			h.address = ip + ":" + port;
			h.md5 = readString(in, in.readUnsignedByte());
			String[] ping = ping(ip, port);
			if(ping != null)
			{
				h.json = new JSONObject().put("o", name).put("u", h.owner.toString()).put("v", ping[2]).put("l", ping[4] + "/" + ping[5]).put("m", toHex(URLEncoder.encode(ping[3], "UTF-8").getBytes(StandardCharsets.UTF_8))).put("p", h.md5.isEmpty() ? 0 : 1).toString();
				store(h);
			}
			out.writeBoolean(ping != null);
			System.out.println("method 20 owner " + name + " at " + h.address + " -> " + (ping != null ? "listed" : "refused, no answer to the ping"));
		}
		return bytes.toByteArray();
	}
	
	Host host(int index)
	{
		return index >= 0 && index < hosts.size() ? hosts.get(index) : null;
	}
	
	/**
	 * One entry per owner: a new post replaces the old one in place.
	 */
	synchronized void store(Host h)
	{
		for(int i = 0; i < hosts.size(); ++i)
			if(hosts.get(i).owner.equals(h.owner))
			{
				hosts.set(i, h);
				return;
			}
		hosts.add(h);
	}
	
	/**
	 * The pre-netty server-list ping: answers the fields §1, protocol, version, MOTD, players
	 * online and max players, or null when the world doesn't answer.
	 */
	static String[] ping(String ip, int port)
	{
		try(Socket s = new Socket())
		{
			s.connect(new InetSocketAddress(ip, port), 2000);
			s.setSoTimeout(2000);
			s.getOutputStream().write(new byte[] { (byte) 0xFE, 1 });
			DataInputStream in = new DataInputStream(s.getInputStream());
			if(in.readUnsignedByte() != 0xFF)
				return null;
			char[] text = new char[in.readShort()];
			for(int i = 0; i < text.length; ++i)
				text[i] = in.readChar();
			String[] fields = new String(text).split("\0", -1);
			return fields.length == 6 ? fields : null;
		} catch(IOException e)
		{
			return null;
		}
	}
	
	static String readString(DataInputStream in, int length) throws IOException
	{
		byte[] data = new byte[length];
		in.readFully(data);
		return new String(data, StandardCharsets.UTF_8);
	}
	
	static String toHex(byte[] data)
	{
		StringBuilder sb = new StringBuilder();
		for(byte b : data)
			sb.append(String.format("%02x", b));
		return sb.length() == 0 ? "0" : sb.toString();
	}
	
	static byte[] fromHex(String hex)
	{
		byte[] data = new byte[hex.equals("0") ? 0 : hex.length() / 2];
		for(int i = 0; i < data.length; ++i)
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return data;
	}
}
