/*
 * Stand-in for Facebook's Android SDK 3.x: a session that opens locally with a token (the one
 * given, or one it makes), tells its callbacks of each state change, keeps its permissions, and
 * closes and clears. No login screen and no network.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this.permissions = Arrays.asList(permissions);
		}
	}

	private static final String SAVED_TOKEN = "com.facebook.Session.token";
	private static final String SAVED_PERMISSIONS = "com.facebook.Session.permissions";
	// the lifetime given to a token that comes without one
	private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private String token;
	private Date expirationDate;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored in this stub, and the session opens at once with a made-up token,
	 * where the SDK shows its login when the argument is true.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public static Session openActiveSessionWithAccessToken(Context context, AccessToken accessToken,
			StatusCallback callback) {
		Session session = new Session(context);
		setActiveSession(session);
		session.addCallback(callback);
		session.open(accessToken.token, accessToken.expires, accessToken.permissions);
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null && session.isOpened()) {
			bundle.putString(SAVED_TOKEN, session.token);
			bundle.putStringArrayList(SAVED_PERMISSIONS, new ArrayList<String>(session.permissions));
		}
	}

	public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback,
			Bundle bundle) {
		String token = bundle.getString(SAVED_TOKEN);
		if (token == null) {
			return null;
		}
		Session session = new Session(context);
		session.addCallback(callback);
		session.open(token, null, bundle.getStringArrayList(SAVED_PERMISSIONS));
		return session;
	}

	public void openForRead(OpenRequest request) {
		addCallback(request.callback);
		open(token != null ? token : UUID.randomUUID().toString(), null, null);
	}

	/**
	 * The permissions are granted at once with no dialog, where the SDK asks the user and changes
	 * state only after the answer.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		for (String permission : request.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		setState(SessionState.OPENED_TOKEN_UPDATED);
	}

	public void closeAndClearTokenInformation() {
		token = null;
		expirationDate = null;
		permissions.clear();
		setState(SessionState.CLOSED);
	}

	/**
	 * No login screen is ever started, so no result belongs to the session.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public String getAccessToken() {
		return token;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	String getUserId() {
		return String.valueOf(token.hashCode() & 0x7fffffff);
	}

	private void open(String token, Date expires, List<String> granted) {
		this.token = token;
		expirationDate = expires != null ? expires : new Date(System.currentTimeMillis() + TOKEN_LIFETIME);
		permissions.clear();
		if (granted != null) {
			permissions.addAll(granted);
		}
		setState(SessionState.OPENED);
	}

	private void setState(SessionState newState) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, null);
		}
	}
}
