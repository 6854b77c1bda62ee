// Stand-in for the Facebook Graph API: answers the app token request and serves the JSON objects stored under stubs/graph.

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.net.ssl.SSLContext;

public class GraphStub
{
	public static void main(String[] args) throws Exception
	{
		HttpsServer server = HttpsServer.create(new InetSocketAddress(443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", exchange ->
		{
			String path = exchange.getRequestURI().getPath();
			// The stub ignores the query string, access_token included, and serves files for any
			// caller; the real Graph API rejects requests without a valid token.
			Path file = Path.of(args[0], path + ".json");
			boolean token = path.endsWith("/oauth/access_token");
			String body = token ? new String(exchange.getRequestBody().readAllBytes()).replaceAll(
					"(?=.*client_id=([^&]*))(?=.*client_secret=([^&]*)).*", "access_token=$1%7C$2&expires=5184000")
					: Files.exists(file) ? Files.readString(file) : "{\"error\":{\"message\":\"Unknown path\",\"code\":803}}";
			exchange.getResponseHeaders().set("Content-Type", token ? "text/plain" : "application/json");
			byte[] bytes = body.getBytes();
			exchange.sendResponseHeaders(token || Files.exists(file) ? 200 : 404, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}
}
