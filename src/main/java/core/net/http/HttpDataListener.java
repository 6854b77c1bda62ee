/*
 * Callback given each parsed request; it replies by calling writeOut on the server.
 */
package core.net.http;

public interface HttpDataListener
{
	void handleHttpRequest(HttpServer httpServer, HttpRequestData httpRequestData);
}
