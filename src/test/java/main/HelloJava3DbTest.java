/*
 * Integration tests that boot HelloJava3Db, then call its HTTP endpoint on port 6789 and its
 * Facebook lookups, checking the replies and the log4j output captured in memory. start runs
 * before any test: it adds the appender before the app is built, so startup logging is caught,
 * then waits for the FBPaymentCallbackSession thread to end. request clears the captured log
 * first, so log checks see what followed the latest request.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import facebook.FacebookManager;

import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Test;

public class HelloJava3DbTest
{
	/**
	 * Shared by all tests; only tests that call request first get a log free of earlier output.
	 */
	private static StringWriter logged = new StringWriter();

	@BeforeClass
	public static void start() throws Exception
	{
		Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), logged));
		new HelloJava3Db();
		// join returns once that thread's run ends; if no thread has that name, nothing waits.
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (thread.getName().equals("FBPaymentCallbackSession"))
			{
				thread.join();
			}
		}
	}

	private String request(String query, String body) throws Exception
	{
		logged.getBuffer().setLength(0);
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:6789/" + query).openConnection();
		if (body != null)
		{
			connection.setDoOutput(true);
			// Opening the output stream with doOutput set turns the default GET into a POST.
			connection.getOutputStream().write(body.getBytes());
		}
		// getResponseCode sends the request; any status but 200 fails the test before the body is
		// read.
		assertEquals(200, connection.getResponseCode());
		return new String(connection.getInputStream().readAllBytes());
	}

	@Test
	public void startListens() throws Exception
	{
		// Passes if a TCP connection succeeds; a refused connection throws and fails the test.
		new Socket("localhost", 6789).close();
	}

	@Test
	public void subscriptionCheck() throws Exception
	{
		assertEquals("1158201444", request("?hub.mode=subscribe&hub.challenge=1158201444&hub.verify_token=x", null));
		// Without hub.challenge the reply body is empty.
		assertEquals("", request("?hub.mode=subscribe", null));
	}

	@Test
	public void paymentUpdate() throws Exception
	{
		request("", "{\"object\":\"payments\",\"entry\":[{\"id\":\"7002\",\"time\":1400000000,\"changed_fields\":[\"actions\"]}]}");
		// (?s) lets .* match across line breaks, since SimpleLayout writes each event on its own
		// line.
		assertTrue(logged.toString().matches("(?s).*paymentId 7002.*\"status\":\"initiated\".*"));
	}

	@Test
	public void paymentUpdateNotJson() throws Exception
	{
		request("", "not json");
		assertFalse(logged.toString().contains("paymentId"));
	}

	@Test
	public void friendsThatInstallApp()
	{
		var friends = new FacebookManager().getFriendsThatInstallApp("100");
		assertEquals(2, friends.size());
		assertEquals("102", friends.get(1).login);
	}

	@Test
	public void userProfile()
	{
		FacebookManager facebookManager = new FacebookManager();
		var profile = facebookManager.getUserProfile(facebookManager.getUserTemplate("token"), "100");
		assertEquals("Ann Lee Ann Lee", profile.getName() + " " + profile.getFirstName() + " " + profile.getLastName());
	}
}
