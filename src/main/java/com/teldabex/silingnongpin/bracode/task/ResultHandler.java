/*
 * Wraps a decoded ZXing result and exposes its type and its display text. Every carriage return is
 * stripped from the text, so a Windows-style line break displays as a single line feed.
 */
package com.teldabex.silingnongpin.bracode.task;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

public class ResultHandler
{
	private ParsedResult result;
	
	public ResultHandler(ParsedResult result)
	{
		this.result = result;
	}
	
	public CharSequence getDisplayContents()
	{
		return result.getDisplayResult().replace("\r", "");
	}
	
	public final ParsedResultType getType()
	{
		return result.getType();
	}
}
