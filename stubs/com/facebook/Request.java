/*
 * Stand-in for Facebook's Android SDK 3.x: a graph request answered locally from the session, with
 * no network. "me" answers the session's user and a POST to "me/feed" answers the new post's id.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private static int posts = 0;

	private final Session session;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private Callback callback;
	private GraphUserCallback userCallback;

	/**
	 * The parameters argument is dropped in this stub, unlike the SDK, which sends it with the
	 * request.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static RequestAsyncTask executeMeRequestAsync(Session session, GraphUserCallback callback) {
		Request request = new Request(session, "me", null, HttpMethod.GET, null);
		request.userCallback = callback;
		RequestAsyncTask task = new RequestAsyncTask(request);
		task.execute();
		return task;
	}

	/**
	 * Any path other than GET "me" and POST "me/feed" fails here with an error response, where the
	 * SDK would send it to the Graph API.
	 */
	Response executeAndWait() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("The session is not open"));
		}
		try {
			JSONObject json = new JSONObject();
			if (graphPath.equals("me") && httpMethod == HttpMethod.GET) {
				json.put("id", session.getUserId());
			} else if (graphPath.equals("me/feed") && httpMethod == HttpMethod.POST) {
				synchronized (Request.class) {
					json.put("id", session.getUserId() + "_" + (++posts));
				}
			} else {
				return new Response(null, new FacebookRequestError("Unknown path " + graphPath));
			}
			return new Response(new GraphObject(json), null);
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.toString()));
		}
	}

	void complete(Response response) {
		if (callback != null) {
			callback.onCompleted(response);
		}
		if (userCallback != null) {
			GraphUser user = response.getError() == null
					? new GraphUser(response.getGraphObject().getInnerJSONObject()) : null;
			userCallback.onCompleted(user, response);
		}
	}
}
