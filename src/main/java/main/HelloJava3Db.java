/*
 * Starts the payment callback service. The constructor creates a session manager and registers a
 * payment callback session with it. main only builds one instance and prints any IOException.
 */
package main;

import core.threading.SessionManager;

import java.io.IOException;

import javax.servlet.http.HttpServlet;

import monopoly.net.FBPaymentCallbackSession;

import org.apache.log4j.Logger;

public class HelloJava3Db extends HttpServlet
{
	static Logger log = Logger.getLogger(HelloJava3Db.class.getName());

	public HelloJava3Db() throws IOException
	{
		SessionManager sessionManager = new SessionManager();
		FBPaymentCallbackSession fbPaymentCallbackSession = new FBPaymentCallbackSession();
		sessionManager.addSession(fbPaymentCallbackSession);
	}

	public static void main(String[] args)
	{
		try
		{
			new HelloJava3Db();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
