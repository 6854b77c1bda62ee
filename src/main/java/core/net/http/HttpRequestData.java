/*
 * Holds one HTTP request's parts as public fields; the payment callback reads urlVariables and
 * rawContent.
 */
package core.net.http;

import java.util.HashMap;

public class HttpRequestData
{
	public String url;
	public Object path;
	public String requestType;
	public String protocol;
	public HashMap<String, String> headers;
	public String rawContent;
	public HashMap<String, String> urlVariables;
}
