/*
 * Stand-in for Facebook's Android SDK 3.x: a token string with its expiry and permissions.
 */
package com.facebook;

import java.util.Date;
import java.util.List;

public class AccessToken {

	final String token;
	final Date expires;
	final List<String> permissions;

	private AccessToken(String token, Date expires, List<String> permissions) {
		this.token = token;
		this.expires = expires;
		this.permissions = permissions;
	}

	public static AccessToken createFromExistingAccessToken(String accessToken, Date expirationTime,
			Date lastRefreshTime, Object accessTokenSource, List<String> permissions) {
		return new AccessToken(accessToken, expirationTime, permissions);
	}
}
