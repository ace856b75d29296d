// Plain stand-in of a UPnP internet gateway (a router) on loopback, for WeUPnP. It serves its
// device description and answers the port-mapping actions of bitlet's GatewayDevice; while a TCP
// mapping stands it listens on its outside address (a loopback address other than 127.0.0.1) at the
// external port and forwards each connection to the internal client, as a router does.
package hostlist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

public class Gateway
{
	static final String SERVICE = "urn:schemas-upnp-org:service:WANIPConnection:1";
	static final String DESCRIPTION = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device><deviceType>urn:schemas-upnp-org:device:InternetGatewayDevice:1</deviceType><friendlyName>Stand-in gateway</friendlyName><serviceList>"
			+ "<service><serviceType>urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1</serviceType><controlURL>/cif</controlURL></service>"
			+ "<service><serviceType>" + SERVICE + "</serviceType><controlURL>/ctl</controlURL></service></serviceList></device></root>";
	public final String location, outside;
	/**
	 * The TCP port mappings by external port.
	 */
	public final Map<Integer, ServerSocket> mappings = new ConcurrentHashMap<>();
	
	/**
	 * While it runs, the host list's outside-address check answers the gateway's outside address.
	 */
	public Gateway(HostListServer hostList, String outside, int port) throws IOException
	{
		this.outside = outside;
		HttpServer http = HttpServer.create(new InetSocketAddress(HostListServer.LOOPBACK, port), 0);
		http.createContext("/rootDesc.xml", exchange -> reply(exchange, 200, DESCRIPTION));
		http.createContext("/ctl", this::control);
		http.start();
		location = "http://127.0.0.1:" + http.getAddress().getPort() + "/rootDesc.xml";
		hostList.outside = outside;
	}
	
	void control(HttpExchange exchange) throws IOException
	{
		String action = exchange.getRequestHeaders().getFirst("SOAPAction").replaceAll(".*#|\"", "");
		String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
		int external = Integer.parseInt(value(body, "NewExternalPort"));
		// Only AddPortMapping and DeletePortMapping for TCP are answered; any other action or a
		// UDP mapping gets UPnP error 402, whereas a WANIPConnection service as the UPnP standard
		// defines it also answers queries such as GetExternalIPAddress.
		if(!value(body, "NewProtocol").equals("TCP") || !action.matches("AddPortMapping|DeletePortMapping"))
		{
			error(exchange, 402, "Invalid Args");
			return;
		}
		if(action.equals("AddPortMapping"))
		{
			String client = value(body, "NewInternalClient");
			int internal = Integer.parseInt(value(body, "NewInternalPort"));
			ServerSocket listener;
			try
			{
				listener = new ServerSocket(external, 50, InetAddress.getByName(outside));
			} catch(IOException e)
			{
				error(exchange, 718, "ConflictInMappingEntry");
				return;
			}
			mappings.put(external, listener);
			new Thread(() -> forward(listener, client, internal)).start();
			System.out.println("gateway: mapped " + outside + ":" + external + " to " + client + ":" + internal + " (" + value(body, "NewPortMappingDescription") + ")");
		} else
		{
			ServerSocket listener = mappings.remove(external);
			if(listener == null)
			{
				error(exchange, 714, "NoSuchEntryInArray");
				return;
			}
			listener.close();
			System.out.println("gateway: removed the mapping of " + outside + ":" + external);
		}
		reply(exchange, 200, "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + action + "Response xmlns:u=\"" + SERVICE + "\"/></s:Body></s:Envelope>");
	}
	
	static String value(String body, String name)
	{
		return body.replaceAll("(?s).*<" + name + ">(.*?)</" + name + ">.*", "$1");
	}
	
	static void error(HttpExchange exchange, int code, String description) throws IOException
	{
		reply(exchange, 500, "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code + "</errorCode><errorDescription>" + description + "</errorDescription></UPnPError></detail></s:Fault></s:Body></s:Envelope>");
	}
	
	static void reply(HttpExchange exchange, int status, String xml) throws IOException
	{
		byte[] data = xml.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(status, data.length);
		exchange.getResponseBody().write(data);
		exchange.close();
	}
	
	static void forward(ServerSocket listener, String client, int port)
	{
		try
		{
			while(true)
			{
				Socket outer = listener.accept();
				// an internal client that doesn't answer drops this connection, not the mapping
				try
				{
					Socket inner = new Socket(client, port);
					pipe(outer, inner);
					pipe(inner, outer);
				} catch(IOException e)
				{
					outer.close();
				}
			}
		} catch(IOException closed)
		{
		}
	}
	
	static void pipe(Socket from, Socket to)
	{
		new Thread(() ->
		{
			try(InputStream in = from.getInputStream())
			{
				byte[] buffer = new byte[4096];
				for(int n; (n = in.read(buffer)) > 0;)
					to.getOutputStream().write(buffer, 0, n);
			} catch(IOException e)
			{
			}
			try
			{
				from.close();
				to.close();
			} catch(IOException e)
			{
			}
		}).start();
	}
}
