/*
 * Thread that, as shown, only calls afterRun, an empty hook, at the priority given.
 */
package core.net;

public class Session extends Thread
{
	public Session(String name, int priority)
	{
		super(name);
		setPriority(priority);
	}

	@Override
	public void run()
	{
		afterRun();
	}

	public void afterRun()
	{
	}
}
