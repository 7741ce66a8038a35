/*
 * Pairs starting a request with parsing its JSON response string.
 */
package com.quavevan.network;

public interface IPostResponse {
	void doRequest();

	void parseJsonResponse(String response);

}
