/*
 * Starts each added session's thread at once; nothing keeps a reference to it.
 */
package core.threading;

import core.net.Session;

public class SessionManager
{
	public void addSession(Session session)
	{
		session.start();
	}
}
