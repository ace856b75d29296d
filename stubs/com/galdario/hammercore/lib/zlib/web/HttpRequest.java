// Replacement of the maker's library, written from its callers: handed on to kevinsawicki's
// http-request, whose bytes() throws HttpRequestException (unchecked) when the request fails.
package com.galdario.hammercore.lib.zlib.web;

public class HttpRequest extends com.github.kevinsawicki.http.HttpRequest
{
	public HttpRequest(CharSequence url, String method)
	{
		super(url, method);
	}
	
	public static HttpRequest post(CharSequence url)
	{
		return new HttpRequest(url, METHOD_POST);
	}
}
