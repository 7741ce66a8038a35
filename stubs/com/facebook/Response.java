/*
 * Stand-in for Facebook's Android SDK 3.x: the answer to a graph request, an object or an error.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	public FacebookRequestError getError() {
		return error;
	}

	@Override
	public String toString() {
		return error != null ? "{Response: error " + error.getErrorMessage() + "}"
				: "{Response: " + graphObject.getInnerJSONObject() + "}";
	}
}
