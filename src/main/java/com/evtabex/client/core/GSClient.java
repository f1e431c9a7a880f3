/*
 * Hands every request that the inherited methods build to a new GSSender bound to the one URL set
 * at construction.
 */
package com.evtabex.client.core;

import java.util.Map;

/**
 * The library's client: a game creates it with its server's URL and calls the request methods on
 * it, then send() on what they return.
 */
public class GSClient extends GSApiConvenienceMethods {

	private final String url;

	public GSClient(String url)
	{
		this.url = url;
	}

	@Override
	protected GSSender getSender(Map<String, Object> data)
	{
		return new GSSender(url, data);
	}
}
