// Replacement of the maker's library, written from its callers, handed on to bitlet's weupnp. It
// finds a gateway only at the description location that the system property upnp.gateway gives,
// never by multicast, and none without it.
package com.galdario.hammercore.lib.zlib.weupnp;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.logging.log4j.Logger;
import org.bitlet.weupnp.GatewayDevice;
import org.xml.sax.SAXException;

public class WeUPnP
{
	private String location;
	private GatewayDevice gateway;
	
	public void setup()
	{
		location = System.getProperty("upnp.gateway");
	}
	
	public void discover() throws IOException, SAXException, ParserConfigurationException
	{
		if(location == null)
			return;
		GatewayDevice device = new GatewayDevice();
		device.setLocation(location);
		device.loadDescription();
		// the local address is the one this machine reaches the gateway from
		URL url = new URL(location);
		try(Socket probe = new Socket(url.getHost(), url.getPort()))
		{
			device.setLocalAddress(probe.getLocalAddress());
		}
		gateway = device;
	}
	
	public void logFound(Logger log)
	{
		if(gateway == null)
			log.info("No UPnP gateway found");
		else
			log.info("Found UPnP gateway " + gateway.getFriendlyName() + " at " + gateway.getLocation() + ", local address " + gateway.getLocalAddress().getHostAddress());
	}
	
	/**
	 * Maps the external port of the gateway to the internal port of this machine.
	 */
	public AttuneResult attune(EnumProtocol protocol, int externalPort, int internalPort, String description) throws IOException, SAXException
	{
		if(gateway == null)
			throw new IOException("No UPnP gateway found");
		if(!gateway.addPortMapping(externalPort, internalPort, gateway.getLocalAddress().getHostAddress(), protocol.name(), description))
			throw new IOException("The gateway refused the port mapping");
		return new AttuneResult(gateway, protocol, externalPort);
	}
}
