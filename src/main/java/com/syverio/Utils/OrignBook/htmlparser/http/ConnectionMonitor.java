package com.syverio.Utils.OrignBook.htmlparser.http;

import org.htmlparser.util.ParserException;

import java.net.HttpURLConnection;

/**
 * Callbacks on either side of HttpURLConnection.connect(); either one may throw ParserException.
 */
public interface ConnectionMonitor
{
	/**
	 * Callback before connect() is called.
	 */
	public void preConnect (HttpURLConnection connection)
		throws ParserException;

	/**
	 * Callback after connect() is called.
	 */
	public void postConnect (HttpURLConnection connection)
		throws ParserException;
}
