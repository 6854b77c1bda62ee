/*
 * Wraps the JDK's built-in HTTP server: every path goes to handle, which turns the exchange into
 * HttpRequestData, hands it to the listener and sends back whatever the listener last passed to
 * writeOut. setListener must be called before the first request, as handle calls the listener
 * directly. The out field is shared by every request.
 */
package core.net.http;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class HttpServer
{
	private int port;
	private HttpDataListener listener;
	/**
	 * Reset to empty before each listener call, so a listener that never writes gives an empty
	 * reply.
	 */
	private String out;

	public HttpServer(int port)
	{
		this.port = port;
	}

	public void setListener(HttpDataListener listener)
	{
		this.listener = listener;
	}

	public void writeOut(String text)
	{
		out = text;
	}

	public void listen()
	{
		try
		{
			// A backlog of 0 leaves the queue length to the system; start returns at once and
			// serves requests on a background thread.
			var server = com.sun.net.httpserver.HttpServer.create(
					new InetSocketAddress(port), 0);
			server.createContext("/", this::handle);
			server.start();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		HttpRequestData data = new HttpRequestData();
		data.requestType = exchange.getRequestMethod();
		URI uri = exchange.getRequestURI();
		data.url = uri.toString();
		data.path = uri.getPath();
		data.protocol = exchange.getProtocol();
		byte[] body = exchange.getRequestBody().readAllBytes();
		// An empty body becomes null, not an empty string.
		data.rawContent = body.length > 0 ? new String(body, UTF_8) : null;
		data.urlVariables = new HashMap<>();
		String query = uri.getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&"))
		{
			// For the pair a%20b=c=d the key keeps what precedes the first '=' and the value what
			// follows it, giving "a b" and "c=d"; a pair without '=' gets an empty value, and a
			// repeated key keeps its last value.
			data.urlVariables.put(URLDecoder.decode(pair.replaceFirst("=.*", ""), UTF_8),
					URLDecoder.decode(pair.replaceFirst("[^=]*=?", ""), UTF_8));
		}
		out = "";
		listener.handleHttpRequest(this, data);
		byte[] response = out.getBytes(UTF_8);
		// Length -1 tells the exchange that no body follows; 0 would mean chunked encoding.
		exchange.sendResponseHeaders(200, response.length > 0 ? response.length : -1);
		exchange.getResponseBody().write(response);
		exchange.close();
	}
}
