/*
 * Stand-in for Facebook's Android SDK 3.x: the signed-in user that the "me" request answers.
 */
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {

	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return getInnerJSONObject().optString("id");
	}
}
