/*
 * Drives the register, login, forgot-password and landing screens end to end through AppTestBase's
 * helpers. It checks the alerts shown, the login preferences written and which screen starts next.
 * Each case opens a fresh screen with start, and newEmail gives every registration its own
 * address, so tests do not collide on one account. A last group calls BaseActivity's
 * emailValidation and isNameValid directly on a landing screen.
 */
package com.lorroria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

public class AccountTest extends AppTestBase {

	@Test
	public void registerStoresTheClientAndOpensProtectLuggage() throws Exception {
		AppRegisterActivity screen = register(newEmail(), "Anna", "secret123");
		SharedPreferences login = screen.getSharedPreferences("login", 0);
		// A successful register writes a client id and turns remember-me on before opening the
		// protect luggage screen.
		assertFalse(login.getString("clientidkey", "").isEmpty());
		assertTrue(login.getBoolean("rememberbooleankey", false));
		assertEquals(ProtectLuggageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerShowsTheRefusalOfATakenEmail() throws Exception {
		String email = newEmail();
		// The first call takes the address; the second, with the same email, must stop on the
		// service's refusal and start no screen.
		register(email, "Anna", "secret123");
		AppRegisterActivity again = register(email, "Anna", "secret123");
		assertEquals("This email is already registered", alert());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void registerTogglesShowTheirStateAndTheTextsOpenTheBrowser() {
		AppRegisterActivity screen = start(AppRegisterActivity.class);
		// One tap each leaves the remember toggle showing its off image and the terms toggle
		// showing its on image.
		click(screen, R.id.btnremidpass);
		assertEquals(R.drawable.offbutton, shadowOf(screen.findViewById(R.id.btnremidpass).getBackground()).getCreatedFromResId());
		click(screen, R.id.btntandc);
		assertEquals(R.drawable.onbutton, shadowOf(screen.findViewById(R.id.btntandc).getBackground()).getCreatedFromResId());

		click(screen, R.id.txtTandC);
		Intent terms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		// The link texts open the browser with ACTION_VIEW; only the page names at the end of the
		// URLs are checked.
		assertTrue(terms.getDataString().endsWith("terms-of-services.php"));
		click(screen, R.id.txtPandP);
		assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith("privacy.php"));
	}

	@Test
	public void registerChecksTheFormInOrderAndSendsNothing() {
		// Rows follow the order of the checks, and each row makes one field wrong (both password
		// fields in the empty-password row). Checking in another order would show a different
		// message.
		String[][] cases = {
				{ "", "Anna", "Rossi", "secret123", "secret123", "Please enter your email!" },
				{ "anna@mail", "Anna", "Rossi", "secret123", "secret123", "Please enter valid email!" },
				{ "anna@mail.test", "", "Rossi", "secret123", "secret123", "Please enter your name!" },
				{ "anna@mail.test", "Admin", "Rossi", "secret123", "secret123", "Invalid name! This name is restricted!" },
				{ "anna@mail.test", "A", "Rossi", "secret123", "secret123", "Name should be minimum 2 characters!" },
				{ "anna@mail.test", "Anna", "", "secret123", "secret123", "Please enter your surname!" },
				{ "anna@mail.test", "Anna", "Guest", "secret123", "secret123", "Invalid surname! This surname is restricted!" },
				{ "anna@mail.test", "Anna", "R", "secret123", "secret123", "Surname should be minimum 2 characters" },
				{ "anna@mail.test", "Anna", "Rossi", "", "", "Please enter your password!" },
				{ "anna@mail.test", "Anna", "Rossi", "secret", "secret", "Password should be minimum 8 characters!" },
				{ "anna@mail.test", "Anna", "Rossi", "secret123", "", "Please confirm your password!" },
				{ "anna@mail.test", "Anna", "Rossi", "secret123", "secret124", "Password is mismatched" },
		};
		for (String[] c : cases) {
			// A fresh screen per row keeps an earlier row's alert from being read as this row's.
			AppRegisterActivity screen = start(AppRegisterActivity.class);
			type(screen, R.id.edtemailregister, c[0]);
			type(screen, R.id.edtnameregister, c[1]);
			type(screen, R.id.edtsurnameregister, c[2]);
			type(screen, R.id.edtpasswordregister, c[3]);
			type(screen, R.id.edtconfirmpasswordregister, c[4]);
			click(screen, R.id.btnregister);
			assertEquals(c[5], alert());
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
		AppRegisterActivity screen = start(AppRegisterActivity.class);
		type(screen, R.id.edtemailregister, "anna@mail.test");
		type(screen, R.id.edtnameregister, "Anna");
		type(screen, R.id.edtsurnameregister, "Rossi");
		type(screen, R.id.edtpasswordregister, "secret123");
		type(screen, R.id.edtconfirmpasswordregister, "secret123");
		click(screen, R.id.btnregister);
		// With a valid form but neither box ticked, the terms check comes first; after terms is
		// ticked, the privacy check comes next.
		assertEquals("Please accept Terms & Conditions!", alert());
		click(screen, R.id.btntandc);
		click(screen, R.id.btnregister);
		assertEquals("Please read Privacy & Policy!", alert());
	}

	@Test
	public void loginStoresTheKeysAndRememberMeDecidesTheNextStart() throws Exception {
		String email = newEmail();
		register(email, "Anna", "secret123");
		AppLoginActivity screen = start(AppLoginActivity.class);
		type(screen, R.id.edtemail, email);
		type(screen, R.id.edtpassword, "secret123");
		click(screen, R.id.btnlogin);
		SharedPreferences login = screen.getSharedPreferences("login", 0);
		assertEquals("Anna", login.getString("name", ""));
		// With remember-me left on after registering, the splash below opens the protect luggage
		// screen directly.
		assertTrue(login.getBoolean("booleankey", false));
		assertEquals(ProtectLuggageActivity.class, next(screen).getClass());
		assertEquals(ProtectLuggageActivity.class, startAfterSplash().getClass());

		screen = start(AppLoginActivity.class);
		type(screen, R.id.edtemail, email);
		type(screen, R.id.edtpassword, "secret123");
		click(screen, R.id.layoutchekmark);
		// Tapping the check mark turns remember-me off for this login.
		click(screen, R.id.btnlogin);
		// The default of true means this passes only when false was actually stored.
		assertFalse(login.getBoolean("rememberbooleankey", true));
		assertEquals(PagedViewActivity.class, startAfterSplash().getClass());
	}

	static Object startAfterSplash() throws Exception {
		SplashActivity splash = start(SplashActivity.class);
		// Moves the main looper's clock three seconds ahead so the splash's delayed start can run
		// before next reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return next(splash);
	}

	@Test
	public void loginShowsTheServiceRefusalAndTheChecksOfTheForm() {
		String email = newEmail();
		register(email, "Anna", "secret123");
		// The first three rows fail local checks; the last is a well-formed pair with a wrong
		// password that reaches the service and shows its refusal.
		String[][] cases = { { "", "secret123", "Please enter your username!" },
				{ email, "", "Please enter your password!" },
				{ "anna.mail.test", "secret123", "Please enter valid email!" },
				{ email, "wrong-password", "Invalid email or password" } };
		for (String[] c : cases) {
			AppLoginActivity screen = start(AppLoginActivity.class);
			type(screen, R.id.edtemail, c[0]);
			type(screen, R.id.edtpassword, c[1]);
			click(screen, R.id.btnlogin);
			assertEquals(c[2], alert());
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
	}

	@Test
	public void forgotPasswordFromLoginShowsTheServiceAnswer() throws Exception {
		String email = newEmail();
		register(email, "Anna", "secret123");
		AppLoginActivity login = start(AppLoginActivity.class);
		click(login, R.id.layoutforgotpwd);
		ForgotPswdActivity forgot = next(login);
		type(forgot, R.id.edtforgotpswd, email);
		click(forgot, R.id.btnsendforgot);
		assertEquals("A new password has been sent to " + email, alert());
		type(forgot, R.id.edtforgotpswd, newEmail());
		click(forgot, R.id.btnsendforgot);
		assertEquals("This email is not registered", alert());
	}

	@Test
	public void emailValidationAcceptsPlainAddressesOnly() {
		BaseActivity screen = start(PagedViewActivity.class);
		// Each string is also the assertion message, so a failure names the address.
		for (String good : new String[] { "anna@mail.test", "a.b-c_d@x.co.uk", "A9@host.info" }) {
			assertTrue(good, screen.emailValidation(good));
		}
		// The bad list covers missing parts, dots at the edges of a part, doubled dots or @, a
		// one-letter or long ending, a space, and + in the name.
		for (String bad : new String[] { "", "anna.mail.test", "an na@mail.test", "@mail.test", "anna@",
				"anna.@mail.test", "anna@.mail.test", "anna@mail", "anna@mail..test", "anna@b@mail.test",
				"anna@mail.t", "anna@mail.museum", "an+na@mail.test", "an..na@mail.test" }) {
			assertFalse(bad, screen.emailValidation(bad));
		}
	}

	@Test
	public void restrictedNamesAreRefusedWholeAndInAnyCase() {
		BaseActivity screen = start(PagedViewActivity.class);
		// Restricted words fail in any case, but only as the whole name: "Administrative" contains
		// "Admin" and still passes.
		assertFalse(screen.isNameValid("ADMIN"));
		assertFalse(screen.isNameValid("Guest"));
		assertTrue(screen.isNameValid("Administrative"));
		assertTrue(screen.isNameValid("Anna"));
	}
}
