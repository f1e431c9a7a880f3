package com.evtabex.client.core;

import java.util.Map;

/**
 * Base of the request builders: a subclass says how each built request reaches the server.
 */
public abstract class GSApi {

	/**
	 * Returns the sender that carries one request's data to the server.
	 */
	protected abstract GSSender getSender(Map<String, Object> data);
}
