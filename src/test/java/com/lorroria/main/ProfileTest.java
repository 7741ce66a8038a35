/*
 * Robolectric tests for the client's profile: showing the signed-up data, the change-password
 * dialog, connecting to Facebook, logging out, and editing through EditActivity. changePassword
 * fills and saves the dialog and returns the alert that follows. saveProfile walks through one
 * edit, either picking or typing the country, and returns the profile screen started after the
 * save.
 */
package com.lorroria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestBase {

	@Test
	public void profileShowsTheClientWithGreyPlaceholders() throws Exception {
		signUp();
		ProfileActivity profile = start(ProfileActivity.class);
		// Saved names show in capitals.
		assertEquals("ANNA", text(profile, R.id.txtname));
		assertEquals("ROSSI", text(profile, R.id.txtsurname));
		assertEquals("EUR (€)", text(profile, R.id.txtcurrency));
		// An unset city shows the "City" placeholder in the grey text colour.
		assertEquals("City", text(profile, R.id.txtcity));
		assertEquals(profile.getResources().getColor(R.color.grey_text),
				((TextView) profile.findViewById(R.id.txtcity)).getCurrentTextColor());
	}

	static String changePassword(ProfileActivity profile, String current, String password, String confirm) {
		click(profile, R.id.btnresetpassword);
		// Each call reopens the dialog, so the fields always start from what this call types.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtCurrentpassword)).setText(current);
		((EditText) dialog.findViewById(R.id.txtNewpassword)).setText(password);
		((EditText) dialog.findViewById(R.id.txtConfirmpassword)).setText(confirm);
		dialog.findViewById(R.id.btnsave).performClick();
		settle();
		return alert();
	}

	@Test
	public void changePasswordChecksTheFormAndShowsTheServiceAnswer() throws Exception {
		signUp();
		ProfileActivity profile = start(ProfileActivity.class);
		// The checks run in this order: empty current, empty new, under 8 characters ("short" has
		// 5), empty confirmation, mismatch, then the service rejects a wrong current password.
		assertEquals("Please enter your current password", changePassword(profile, "", "newsecret1", "newsecret1"));
		assertEquals("Please enter your new password", changePassword(profile, "secret123", "", ""));
		assertEquals("Password should be minimum 8 characters", changePassword(profile, "secret123", "short", "short"));
		assertEquals("Please confirm your password", changePassword(profile, "secret123", "newsecret1", ""));
		assertEquals("Password is mismatched", changePassword(profile, "secret123", "newsecret1", "newsecret2"));
		assertEquals("Your current password is wrong", changePassword(profile, "wrong-one", "newsecret1", "newsecret1"));
		assertEquals("Your password has been changed", changePassword(profile, "secret123", "newsecret1", "newsecret1"));
	}

	@Test
	public void connectFacebookPostsTheTokenAndShowsTheBadge() throws Exception {
		String email = newEmail();
		// This test registers its own client, so the email is known for the login below.
		register(email, "Anna", "secret123");
		ProfileActivity profile = start(ProfileActivity.class);
		assertEquals(View.GONE, profile.findViewById(R.id.imgbadge).getVisibility());
		click(profile, R.id.profilepagefbconnect);
		assertTrue(Session.getActiveSession().isOpened());
		// Connecting opens a session, shows the badge and hides the connect button.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.imgbadge).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.profilepagefbconnect).getVisibility());
		String token = Session.getActiveSession().getAccessToken();

		// the service keeps the token: the next login opens the session with it
		Session.setActiveSession(null);
		AppLoginActivity login = start(AppLoginActivity.class);
		type(login, R.id.edtemail, email);
		type(login, R.id.edtpassword, "secret123");
		click(login, R.id.btnlogin);
		assertEquals(token, Session.getActiveSession().getAccessToken());
		assertEquals(View.VISIBLE, start(ProfileActivity.class).findViewById(R.id.imgbadge).getVisibility());
	}

	@Test
	@Config(qualifiers = "en")
	public void connectFacebookWorksWithALocaleWithoutCountry() throws Exception {
		signUp();
		ProfileActivity profile = start(ProfileActivity.class);
		click(profile, R.id.profilepagefbconnect);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.imgbadge).getVisibility());
	}

	@Test
	public void connectFacebookRefusedByTheServiceKeepsTheButton() {
		// With no signed-up client the service refuses, and both views keep their state.
		ProfileActivity profile = start(ProfileActivity.class);
		click(profile, R.id.profilepagefbconnect);
		assertEquals("Facebook account not connected", alert());
		assertEquals(View.GONE, profile.findViewById(R.id.imgbadge).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.profilepagefbconnect).getVisibility());
	}

	@Test
	public void logoutClearsTheLoginKeysAndOpensTheLandingScreen() throws Exception {
		ProtectLuggageActivity protect = signUp();
		Session.openActiveSession(protect, true, null);
		ProfileActivity profile = start(ProfileActivity.class);
		click(profile, R.id.btnnewlogout);
		assertEquals("Do you want to logout?", alert());
		confirm();
		SharedPreferences login = profile.getSharedPreferences("login", 0);
		// Logout blanks the client id and clears the remember flag instead of leaving the
		// defaults.
		assertEquals("", login.getString("clientidkey", "none"));
		assertFalse(login.getBoolean("rememberbooleankey", true));
		assertTrue(Session.getActiveSession().isClosed());
		assertEquals(PagedViewActivity.class, next(profile).getClass());
	}

	@Test
	public void editSavesTheProfileAndTheProfileShowsIt() throws Exception {
		signUp();
		ProfileActivity profile = start(ProfileActivity.class);
		click(profile, R.id.btnedit);
		EditActivity edit = next(profile);
		assertEquals("Anna", text(edit, R.id.edtnameedit));
		// The edit form starts with the saved first name and currency.
		assertEquals("EUR (€)", text(edit, R.id.txtnumcurrency));
		choose(edit, R.id.edtcountryedit, "Italy");
		type(edit, R.id.edtcityedit, "Rome");
		type(edit, R.id.edtaddredit, "Via Appia 1");
		type(edit, R.id.edtphoneedit, "+390612345678");
		click(edit, R.id.layoutdropdowncurrency);
		// Currency popup entry 5 is shown as GBP (£) afterwards.
		pickFromPopup(edit.popup, 5);
		click(edit, R.id.btnsave);
		assertEquals("Your profile has been updated", alert());
		confirm();
		profile = next(edit);
		// The profile shows the edited country and city in capitals.
		assertEquals("ITALY", text(profile, R.id.txtcountry));
		assertEquals("ROME", text(profile, R.id.txtcity));
		assertEquals("GBP (£)", text(profile, R.id.txtcurrency));
	}

	static ProfileActivity saveProfile(ProfileActivity profile, String country, boolean picked, String city) throws Exception {
		click(profile, R.id.btnedit);
		EditActivity edit = next(profile);
		// picked chooses the country from the suggestion list; otherwise it is only typed.
		if (picked) {
			choose(edit, R.id.edtcountryedit, country);
		} else {
			type(edit, R.id.edtcountryedit, country);
		}
		type(edit, R.id.edtcityedit, city);
		type(edit, R.id.edtaddredit, "Via Appia 1");
		type(edit, R.id.edtphoneedit, "+390612345678");
		click(edit, R.id.btnsave);
		assertEquals("Your profile has been updated", alert());
		confirm();
		return next(edit);
	}

	@Test
	public void editSavesATypedCountryAndACityWithAccentsHyphensAndApostrophes() throws Exception {
		signUp();
		ProfileActivity profile = saveProfile(start(ProfileActivity.class), "Italy", true, "Rome");
		assertEquals("ITALY", text(profile, R.id.txtcountry));
		// A typed country matching a listed name is accepted, and a city with accents, hyphens and
		// apostrophes keeps them in capitals.
		profile = saveProfile(profile, "France", false, "Saint-Étienne d'Arve");
		assertEquals("FRANCE", text(profile, R.id.txtcountry));
		assertEquals("SAINT-ÉTIENNE D'ARVE", text(profile, R.id.txtcity));
	}

	@Test
	public void editChecksNamesCountryCityAndPhone() throws Exception {
		signUp();
		ProfileActivity profile = start(ProfileActivity.class);
		// Columns: name, country, city, phone, and the expected alert. Each row breaks one rule:
		// restricted name, empty country, unlisted country, digit in city, hyphen in phone,
		// six-digit phone.
		String[][] cases = { { "Root", "Italy", "Rome", "0612345", "Invalid name! This name is restricted" },
				{ "Anna", "", "Rome", "0612345", "Please enter your country name" },
				{ "Anna", "Narnia", "Rome", "0612345", "Please select country from list" },
				{ "Anna", "Italy", "Rome 2", "0612345", "Invalid city" },
				{ "Anna", "Italy", "Rome", "06-123", "Invalid phonenumber" },
				{ "Anna", "Italy", "Rome", "061234", "Invalid phonenumber" } };
		for (String[] c : cases) {
			click(profile, R.id.btnedit);
			EditActivity edit = next(profile);
			type(edit, R.id.edtnameedit, c[0]);
			type(edit, R.id.edtcountryedit, c[1]);
			type(edit, R.id.edtcityedit, c[2]);
			type(edit, R.id.edtaddredit, "Via Appia 1");
			type(edit, R.id.edtphoneedit, c[3]);
			click(edit, R.id.btnsave);
			assertEquals(c[4], alert());
			// No failing case starts another screen.
			assertNull(shadowOf(edit).getNextStartedActivity());
		}
	}
}
