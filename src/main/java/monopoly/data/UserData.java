/*
 * Mutable holder for a user's login, as read from friend lookups.
 */
package monopoly.data;

public class UserData
{
	public String login;
}
