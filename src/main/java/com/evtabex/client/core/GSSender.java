/*
 * Carries one request's data map to a fixed URL: send() makes one blocking HTTP POST with the map
 * as UTF-8 JSON and parses the JSON reply back into a map. Every call opens a new connection, so a
 * second send posts the same request again.
 */
package com.evtabex.client.core;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * One request's data and the server's URL it goes to.
 */
public class GSSender {

	private static final Gson GSON = new Gson();
	/**
	 * Parsing into Map<String, Object> makes Gson return JSON numbers as Double and arrays as
	 * List.
	 */
	private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() {}.getType();

	private final String url;
	private final Map<String, Object> data;

	public GSSender(String url, Map<String, Object> data)
	{
		this.url = url;
		this.data = data;
	}

	/**
	 * POSTs the request as a JSON object and returns the JSON object that the server answers.
	 */
	public Map<String, Object> send() throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		try (Writer writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8)) {
			GSON.toJson(data, writer);
		}
		// Reading begins only after the writer is closed, which completes the body; an HTTP error
		// status makes getInputStream throw IOException.
		try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
			return GSON.fromJson(reader, MAP_TYPE);
		}
	}
}
