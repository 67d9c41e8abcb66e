/*
 * Mutable holder whose public fields the fetcher fills and callers read directly.
 */
package com.rentanex.easyfonts.http;

/**
 * Outcome of one HttpFetcher.fetch: status 0 with the exception in reason when nothing came back.
 */
public final class HttpResult {
	public int statusCode;
	public String reason;
	public String body;
}
