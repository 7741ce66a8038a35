package com.facebook;

/**
 * Stand-in for Facebook's Android SDK 3.x: the HTTP verb of a graph request.
 */
public enum HttpMethod {
	GET, POST
}
