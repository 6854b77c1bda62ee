/*
 * Wraps Graph API calls made through Spring Social. The constructor gets an app access token with
 * the client-credentials grant and keeps it in appFacebookTemplate, which the payment and friends
 * lookups use. User-level calls instead take a template built from a user's access token by
 * getUserTemplate, which is then passed to getUserProfile.
 */
package facebook;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URI;
import java.util.ArrayList;

import monopoly.data.UserData;

import org.apache.log4j.Logger;
import org.springframework.social.facebook.api.FacebookProfile;
import org.springframework.social.facebook.api.impl.FacebookTemplate;
import org.springframework.social.facebook.connect.FacebookServiceProvider;
import org.springframework.social.oauth2.AccessGrant;
import org.springframework.social.support.URIBuilder;

public class FacebookManager
{

	public FacebookTemplate appFacebookTemplate;

	private static Logger log = Logger.getLogger(FacebookManager.class
			.getName());

	public FacebookManager()
	{
		FacebookServiceProvider facebookServiceProvider = new FacebookServiceProvider(
				"YOUR_APP_ID", "YOUR_APP_SECRET",
				"YOUR_APP_NAMESPACE");
		// This makes a network request during construction, so creating a manager waits on it and
		// fails if the token cannot be obtained.
		AccessGrant clientGrant = facebookServiceProvider.getOAuthOperations()
				.authenticateClient();
		appFacebookTemplate = new FacebookTemplate(clientGrant.getAccessToken());
	}

	public void getPaymentDetails(int paymentId)
	{
		// The payment JSON is only logged at debug level; nothing is returned or stored.
		log.debug(appFacebookTemplate.getRestTemplate().getForObject(
				"https://graph.facebook.com/v2.0/" + paymentId, JsonNode.class));
	}

	public ArrayList<UserData> getFriendsThatInstallApp(String userId)
	{
		// Requests up to 1000 friends from offset 0 with only the installed field; longer lists
		// are not paged further.
		URI uri = URIBuilder
				.fromUri(
						"https://graph.facebook.com/v2.0/" + userId
								+ "/friends?fields=installed&limit=1000&offset=0&redirect=false").build();
		JsonNode response = appFacebookTemplate.getRestTemplate().getForObject(
				uri, JsonNode.class);
		ArrayList<UserData> returnList = new ArrayList<>();
		// A response without a data array yields an empty list rather than null.
		JsonNode jsonNode = response.get("data");
		if (jsonNode != null)
		{
			for (int i = 0; i < jsonNode.size(); i++)
			{
				JsonNode subNode = jsonNode.get(i);
				UserData userData = new UserData();
				// Only the friend's id is copied, into login; no other UserData field is set here.
				userData.login = subNode.get("id").textValue();
				returnList.add(userData);
			}
		}
		return returnList;
	}

	public FacebookTemplate getUserTemplate(String accessToken)
	{
		return new FacebookTemplate(accessToken);
	}

	public FacebookProfile getUserProfile(FacebookTemplate facebookTemplate,
			String id)
	{
		return facebookTemplate.userOperations().getUserProfile(id);
	}

}
