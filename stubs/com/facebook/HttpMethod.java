/*
 * Stand-in for Facebook's Android SDK 3.x: the HTTP verb of a graph request.
 */
package com.facebook;

public enum HttpMethod {
	GET, POST
}
