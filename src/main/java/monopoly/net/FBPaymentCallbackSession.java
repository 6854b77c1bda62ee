/*
 * Receives Facebook payment callbacks over HTTP on port 6789 and looks up each reported payment.
 * The constructor builds the server and registers this object as its listener. afterRun then
 * starts listening, and each request reaches handleHttpRequest. That method either echoes a
 * subscription challenge or parses the JSON body and fetches the payment details through
 * FacebookManager.
 */
package monopoly.net;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import core.net.Session;
import core.net.http.HttpDataListener;
import core.net.http.HttpRequestData;
import core.net.http.HttpServer;

import facebook.FacebookManager;

import java.io.IOException;

import org.apache.log4j.Logger;

public class FBPaymentCallbackSession extends Session implements
		HttpDataListener
{

	static Logger log = Logger.getLogger(FBPaymentCallbackSession.class
			.getName());
	private HttpServer httpServer;
	private FacebookManager facebookManager = new FacebookManager();

	public FBPaymentCallbackSession()
	{
		super("FBPaymentCallbackSession", NORM_PRIORITY);
		initialize();
	}

	private void initialize()
	{
		this.httpServer = new HttpServer(6789);
		httpServer.setListener(this);
	}

	@Override
	public void afterRun()
	{
		super.afterRun();
		this.httpServer.listen();
	}

	@Override
	public void handleHttpRequest(HttpServer httpServer,
			HttpRequestData httpRequestData)
	{

		// Subscription verification: echo the challenge back
		if (httpRequestData.urlVariables != null
				&& httpRequestData.urlVariables.containsKey("hub.challenge"))
		{
			httpServer.writeOut(httpRequestData.urlVariables
					.get("hub.challenge"));
			return;
		}
		// A request with neither a challenge nor a body gets no reply written here.
		if (httpRequestData.rawContent != null)
		{
			ObjectMapper objectMapper = new ObjectMapper();
			try
			{
				JsonNode jsonNode = objectMapper
						.readTree(httpRequestData.rawContent);
				log.debug(jsonNode.toString());
				// Only the first entry is used; asInt turns a textual id such as "123" into 123.
				ArrayNode valuesArray = (ArrayNode) jsonNode.get("entry");
				JsonNode entry = valuesArray.get(0);
				int paymentId = entry.get("id").asInt();
				log.debug("paymentId " + paymentId);
				facebookManager.getPaymentDetails(paymentId);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return;
		}
	}

}
