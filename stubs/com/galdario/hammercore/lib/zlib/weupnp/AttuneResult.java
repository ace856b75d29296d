// Replacement of the maker's library, written from its callers: a port mapping that undo removes.
package com.galdario.hammercore.lib.zlib.weupnp;

import java.io.IOException;

import org.bitlet.weupnp.GatewayDevice;
import org.xml.sax.SAXException;

public class AttuneResult
{
	public final GatewayDevice gateway;
	public final EnumProtocol protocol;
	public final int externalPort;
	
	public AttuneResult(GatewayDevice gateway, EnumProtocol protocol, int externalPort)
	{
		this.gateway = gateway;
		this.protocol = protocol;
		this.externalPort = externalPort;
	}
	
	public void undo() throws IOException, SAXException
	{
		gateway.deletePortMapping(externalPort, protocol.name());
	}
}
