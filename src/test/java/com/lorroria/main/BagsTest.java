/*
 * Robolectric tests that drive the luggage-registration screens the way a user would. They fill
 * the flight form, add codes by hand or through a scanner result, finish, and then read the
 * registration back from the bag list and its details screen. The helpers chain into each other:
 * bagDetails fills the form through flight and moves on to the bag screen, addCode works the
 * manual-entry dialog, rows reads the codes on screen, and myBagDetails and firstDetails reopen
 * the newest registration. Most tests call signUp first. The static counter codes is shared by
 * every newCode call in the run.
 */
package com.lorroria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class BagsTest extends AppTestBase {

	/**
	 * Pre-incremented by each newCode call, so two calls in the same microsecond still give
	 * different numbers.
	 */
	static int codes = 0;

	/** A SAFE code that no test has used yet. */
	static String newCode() {
		// Microseconds plus the counter, kept to eight digits by the modulo and zero-padded by
		// %08d. For example 123456789012 µs with counter 1 gives 123456789013, and mod 100000000
		// that is 56789013, so the code is SAFE56789013AB; a remainder of 42 prints as
		// SAFE00000042AB. This is the SAFE + eight digits + two capitals shape that
		// safeCodesAreSafeEightDigitsAndTwoCapitals accepts.
		return String.format("SAFE%08dAB", (System.nanoTime() / 1000 + ++codes) % 100000000);
	}

	/** Fills the flight details screen: Rome to Madrid with Lufthansa, tomorrow and the day after. */
	static void flight(FlightDetailsActivity flight) {
		// The departure comes from the first entry of the dialog this tap opens; the tests
		// elsewhere read that entry back as Rome Fiumicino.
		click(flight, R.id.layoutdepature);
		pickFromDialog(0);
		choose(flight, R.id.txtarrivalairportname, "Madrid Barajas - MAD");
		choose(flight, R.id.txtairlinecompnay, "LUFTHANSA");
		pickDate(flight, R.id.layouttodate, 1);
		pickDate(flight, R.id.layoutreturndate, 2);
	}

	/**
	 * Needs a signed-up client, which every caller sets up with signUp first.
	 */
	static BagDetailsActivity bagDetails() throws Exception {
		FlightDetailsActivity flight = start(FlightDetailsActivity.class);
		flight(flight);
		click(flight, R.id.btnnext);
		return next(flight);
	}

	/** Types a code into the dialog that the manual-entry button opens, and sends it. */
	static void addCode(Activity screen, String code) {
		click(screen, R.id.btnmanualreg);
		// The dialog was just opened by the tap above, so the latest dialog is the entry form.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtQuavevanCode)).setText(code);
		dialog.findViewById(R.id.saveButton).performClick();
		// Lets the save's background work finish before callers assert on the alert or on the
		// rows.
		settle();
	}

	/** The codes that the rows of bagParent show, before its fixed children. */
	static String rows(Activity screen, int fixed) {
		// fixed is the number of trailing children that are not code rows: the tests pass 3 on the
		// bag screen and 4 on the bag details screen.
		LinearLayout parent = (LinearLayout) screen.findViewById(R.id.bagParent);
		String shown = "";
		for (int i = 0; i < parent.getChildCount() - fixed; i++) {
			// Child 0 of each row holds its code. With rows A and B followed by three fixed
			// children, five children in all, the loop runs twice and gives "A B".
			shown += ((TextView) ((ViewGroup) parent.getChildAt(i)).getChildAt(0)).getText() + " ";
		}
		// With no code rows the result is an empty string, which the delete checks rely on.
		return shown.trim();
	}

	static View rowButton(Activity screen, int row, int button) {
		// As the tests use it, button 1 of a row deletes it after a confirm and button 2 opens the
		// edit dialog.
		return ((ViewGroup) ((LinearLayout) screen.findViewById(R.id.bagParent)).getChildAt(row)).getChildAt(button);
	}

	@Test
	public void registerLuggageListsTheTripsAndOpensFlightDetailsFromThem() throws Exception {
		// One booked trip gives exactly one list entry; departure index 0 is the airport asserted
		// below.
		bookOneWay(signUp(), 0, "Madrid Barajas - MAD");
		RegisterLuggageActivity trips = start(RegisterLuggageActivity.class);
		ListView list = (ListView) trips.findViewById(R.id.listvochers);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		FlightDetailsActivity flight = next(trips);
		assertEquals("Rome Fiumicino - FCO", text(flight, R.id.txtdeairportname));
		assertEquals("Madrid Barajas - MAD", text(flight, R.id.txtarrivalairportname));
		assertEquals(shownDate(3), text(flight, R.id.txttodaydate));
		// A flight opened from a trip shows the back icon; with no trips the menu variant is
		// requested instead, as the next test checks.
		assertEquals(R.drawable.back, shadowOf(((ImageView) flight.findViewById(R.id.menu_button)).getDrawable()).getCreatedFromResId());

		// The manual path from the same list opens an empty flight form.
		click(trips, R.id.btnmanualreg);
		flight = next(trips);
		assertEquals("", text(flight, R.id.txtdeairportname));
	}

	@Test
	public void registerLuggageWithoutTripsOpensFlightDetailsWithTheMenu() throws Exception {
		signUp();
		// With no trips the screen goes straight on to flight details and asks for the side menu
		// through the isSidemenushow extra.
		Intent opened = shadowOf(start(RegisterLuggageActivity.class)).getNextStartedActivity();
		assertEquals(FlightDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra("isSidemenushow", false));
	}

	@Test
	public void bagsAreRegisteredFromFlightDetailsAndShownInMyBags() throws Exception {
		signUp();
		BagDetailsActivity bags = bagDetails();
		assertEquals("Rome Fiumicino - FCO", text(bags, R.id.txtdepair));
		assertEquals("LUFTHANSA", text(bags, R.id.txtairline));
		String typed = newCode();
		addCode(bags, typed);
		click(bags, R.id.btnscan);
		// The scan is a started-for-result intent; receiveResult below plays the scanner's answer,
		// with the code in SCAN_RESULT.
		Intent scan = shadowOf(bags).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SAFE_SCAN", scan.getAction());
		String scanned = newCode();
		shadowOf(bags).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scanned));
		settle();
		// Codes are listed in the order they were added: the typed one before the scanned one.
		assertEquals(typed + " " + scanned, rows(bags, 3));
		// An open session is needed before finishing, so that the finished screen posts and logs
		// under the Facebook tag.
		Session.openActiveSession(bags, true, null);
		click(bags, R.id.btnfinished);

		BagRegistrationFinished finished = next(bags);
		assertEquals("Your bags have been registered", alert());
		assertEquals("Posted on wall success!", ShadowLog.getLogsForTag("Facebook").get(0).msg);
		click(finished, R.id.btnviewbag);
		MyBagsActivity mybags = next(finished);
		ListView list = (ListView) mybags.findViewById(R.id.listvochers);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		MyBagDetailsActivity details = next(mybags);
		assertEquals("Madrid Barajas - MAD", text(details, R.id.txtarrAirport));
		assertEquals(typed + " " + scanned, rows(details, 4));
	}

	@Test
	public void bagDetailsRefuseBadRepeatedAndTakenCodesAndDeleteARow() throws Exception {
		signUp();
		BagDetailsActivity bags = bagDetails();
		// Seven digits fail the local check before anything is sent.
		addCode(bags, "SAFE1234567AB");
		assertEquals("Quavevan Code Error", alert());
		String code = newCode();
		addCode(bags, code);
		// The same code twice on one screen is refused on the screen, so only one row remains.
		addCode(bags, code);
		assertEquals("Quavevan Code aready exist.", alert());
		assertEquals(code, rows(bags, 3));
		click(bags, R.id.btnfinished);

		bags = bagDetails();
		// After the first screen finished, the same code on a new screen is refused with the
		// registered-code message.
		addCode(bags, code);
		assertEquals("This SAFE code is already registered", alert());
		String other = newCode();
		addCode(bags, other);
		// Deleting the only row leaves none, and the finish button is hidden.
		rowButton(bags, 0, 1).performClick();
		confirm();
		assertEquals("", rows(bags, 3));
		assertEquals(View.GONE, bags.findViewById(R.id.btnfinished).getVisibility());
	}

	/** Registers one bag through the app and opens its details from My bags. */
	static MyBagDetailsActivity myBagDetails(String code) throws Exception {
		BagDetailsActivity bags = bagDetails();
		addCode(bags, code);
		click(bags, R.id.btnfinished);
		return firstDetails();
	}

	/** Opens the details of the newest registration from My bags. */
	static MyBagDetailsActivity firstDetails() throws Exception {
		// Row 0 is the newest registration, given the newest-first order checked in
		// myBagsListsNewestFirst.
		MyBagsActivity mybags = start(MyBagsActivity.class);
		((ListView) mybags.findViewById(R.id.listvochers)).performItemClick(null, 0, 0);
		return next(mybags);
	}

	@Test
	public void myBagDetailsAddEditAndDeleteCodesThroughTheService() throws Exception {
		signUp();
		String first = newCode();
		MyBagDetailsActivity details = myBagDetails(first);
		// btnaddnewbag turns on adding and row editing; finishing hands over to a new details
		// screen, which is why details is reassigned.
		click(details, R.id.btnaddnewbag);
		String second = newCode();
		addCode(details, second);
		click(details, R.id.btnfinished);
		details = next(details);
		assertEquals(first + " " + second, rows(details, 4));

		click(details, R.id.btnaddnewbag);
		// Button 2 of row 0 opens the update dialog with its own updateButton.
		rowButton(details, 0, 2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String changed = newCode();
		((EditText) dialog.findViewById(R.id.txtQuavevanCode)).setText(changed);
		dialog.findViewById(R.id.updateButton).performClick();
		settle();
		assertEquals("The SAFE code has been changed to " + changed, alert());
		assertEquals(changed + " " + second, rows(details, 4));

		rowButton(details, 1, 1).performClick();
		confirm();
		assertEquals("The bag " + second + " has been deleted", alert());
		assertEquals(changed, rows(details, 4));
		// Restarting with the same intent loads the registration again, so this shows that the
		// edit and the delete reached the service and were not only applied on screen.
		details = start(MyBagDetailsActivity.class, details.getIntent());
		assertEquals(changed, rows(details, 4));
	}

	@Test
	public void editFlightSavesTheFlightAndReturnsToTheDetails() throws Exception {
		signUp();
		MyBagDetailsActivity details = myBagDetails(newCode());
		click(details, R.id.btneditbag);
		EditFlightDetailsActivity edit = next(details);
		// The edit screen starts with the airline saved by flight().
		assertEquals("LUFTHANSA", text(edit, R.id.txtairlinecompnay));
		choose(edit, R.id.txtarrivalairportname, "Paris Charles de Gaulle - CDG");
		click(edit, R.id.btnnext);
		assertEquals("Your flight details have been updated", alert());
		details = next(edit);
		assertEquals("Paris Charles de Gaulle - CDG", text(details, R.id.txtarrAirport));
		// The new arrival shows both on the details and in the newest My bags entry.
		assertEquals("Paris Charles de Gaulle - CDG", firstArrival());

		// a bag deleted on this screen stays among the ids that the edit sends
		click(details, R.id.btnaddnewbag);
		addCode(details, newCode());
		click(details, R.id.btnfinished);
		details = next(details);
		click(details, R.id.btnaddnewbag);
		rowButton(details, 1, 1).performClick();
		confirm();
		alert();
		click(details, R.id.btneditbag);
		edit = next(details);
		choose(edit, R.id.txtarrivalairportname, "Amsterdam Schiphol - AMS");
		choose(edit, R.id.txtairlinecompnay, "KLM");
		click(edit, R.id.btnnext);
		assertEquals("Your flight details have been updated", alert());
		assertEquals("Amsterdam Schiphol - AMS", text(next(edit), R.id.txtarrAirport));
		assertEquals("Amsterdam Schiphol - AMS", firstArrival());
		// Reopening from My bags confirms the second edit was stored despite the deleted row.
		assertEquals("Amsterdam Schiphol - AMS", text(firstDetails(), R.id.txtarrAirport));
	}

	@Test
	public void editFlightSendsTheAirlineShownAndBackKeepsListedValues() throws Exception {
		signUp();
		MyBagDetailsActivity details = myBagDetails(newCode());
		click(details, R.id.btneditbag);
		EditFlightDetailsActivity edit = next(details);
		choose(edit, R.id.txtairlinecompnay, "KLM");
		// Typing after choosing replaces the picked airline; the stored airline must match what
		// the field shows.
		type(edit, R.id.txtairlinecompnay, "LUFTHANSA");
		click(edit, R.id.btnnext);
		assertEquals("Your flight details have been updated", alert());
		details = next(edit);
		assertEquals("LUFTHANSA", text(firstDetails(), R.id.txtAirlines));

		// back saves a listed arrival with the airline shown, and restores an unlisted one
		click(details, R.id.btneditbag);
		edit = next(details);
		choose(edit, R.id.txtarrivalairportname, "Paris Charles de Gaulle - CDG");
		click(edit, R.id.menu_button);
		assertEquals("Your flight details have been updated", alert());
		details = next(edit);
		assertEquals("Paris Charles de Gaulle - CDG", firstArrival());
		click(details, R.id.btneditbag);
		edit = next(details);
		// The emptied arrival is no longer a listed value, yet the details still show the arrival
		// saved before.
		type(edit, R.id.txtarrivalairportname, "");
		click(edit, R.id.menu_button);
		assertEquals("Paris Charles de Gaulle - CDG", text(next(edit), R.id.txtarrAirport));
	}

	/** Taps finish while offline, then again once back online. */
	static void finishOffline(Activity screen) {
		// The first tap happens offline; the second, once back online, must still go through.
		online(false);
		click(screen, R.id.btnfinished);
		online(true);
		click(screen, R.id.btnfinished);
	}

	@Test
	public void finishWorksAgainAfterATapWhileOffline() throws Exception {
		signUp();
		BagDetailsActivity bags = bagDetails();
		String first = newCode();
		addCode(bags, first);
		finishOffline(bags);
		// The offline tap did not stop the registration from reaching the finished screen.
		assertEquals(BagRegistrationFinished.class, next(bags).getClass());
		MyBagDetailsActivity details = firstDetails();
		assertEquals(first, rows(details, 4));

		click(details, R.id.btnaddnewbag);
		String second = newCode();
		addCode(details, second);
		finishOffline(details);
		// The same applies when adding to an existing registration from its details.
		assertEquals(first + " " + second, rows(next(details), 4));
	}

	@Test
	public void aBagAddedAfterDeletingALoadedOneIsDeletedOnlyOnTheScreen() throws Exception {
		signUp();
		String first = newCode();
		MyBagDetailsActivity details = myBagDetails(first);
		click(details, R.id.btnaddnewbag);
		String second = newCode();
		addCode(details, second);
		click(details, R.id.btnfinished);
		details = next(details);
		click(details, R.id.btnaddnewbag);
		// Deletes the loaded first code, which also goes to the service and alerts.
		rowButton(details, 0, 1).performClick();
		confirm();
		alert();
		String third = newCode();
		addCode(details, third);
		// third was added after that delete and so exists only on the screen.
		assertEquals(second + " " + third, rows(details, 4));
		rowButton(details, 1, 1).performClick();
		assertEquals("Are you sure! Want to delete " + third + "?", alert());
		confirm();
		// Deleting a bag that exists only on the screen asks for confirmation but shows no result
		// alert.
		assertNull(alert());
		assertEquals(second, rows(details, 4));
		// The reload shows only second, so first was deleted through the service and third never
		// reached it.
		assertEquals(second, rows(start(MyBagDetailsActivity.class, details.getIntent()), 4));
	}

	/** The arrival airport of the newest registration in My bags. */
	static String firstArrival() {
		ListView list = (ListView) start(MyBagsActivity.class).findViewById(R.id.listvochers);
		// The adapter builds row 0 with no view to reuse, so the text comes from the data just
		// loaded.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txttoairportname)).getText().toString();
	}

	@Test
	public void safeCodesAreSafeEightDigitsAndTwoCapitals() {
		BaseActivity screen = start(PagedViewActivity.class);
		// validateQuavevanCode is defined on BaseActivity, so any screen works.
		assertTrue(screen.validateQuavevanCode("SAFE12345678AB"));
		// One flaw per case: 7 digits, 9 digits, lower-case prefix, letter among the digits,
		// lower-case suffix, digit in the suffix, wrong prefix.
		for (String bad : new String[] { "SAFE1234567AB", "SAFE123456789AB", "safe12345678AB", "SAFE1234567XAB",
				"SAFE12345678Ab", "SAFE12345678A1", "SAVE12345678AB" }) {
			assertFalse(bad, screen.validateQuavevanCode(bad));
		}
	}

	@Test
	public void flightDetailsCheckTheFlightInOrder() throws Exception {
		signUp();
		FlightDetailsActivity flight = start(FlightDetailsActivity.class);
		String[] messages = { "Please select departure airport", "Please select arrival airport",
				"Arrival airport should not be same as Departure airport", "Please select arrival airport from the list",
				"Please select airlines", "Please select airlines from the list", "Please select date of departure",
				"Please select date of arrival", "Please select passthrough airport from the list" };
		// Each step fixes the previous fault and leaves exactly the next one, so the alerts must
		// come in this order.
		for (int step = 0; step < messages.length; step++) {
			if (step == 1) {
				click(flight, R.id.layoutdepature);
				pickFromDialog(0);
				// A typed arrival still counts as not selected, which gives the second message.
				type(flight, R.id.txtarrivalairportname, "Madrid Barajas - MAD");
			} else if (step == 2) {
				// Rome is also the departure chosen from dialog entry 0.
				choose(flight, R.id.txtarrivalairportname, "Rome Fiumicino - FCO");
			} else if (step == 3) {
				choose(flight, R.id.txtarrivalairportname, "Madrid");
			} else if (step == 4) {
				choose(flight, R.id.txtarrivalairportname, "Madrid Barajas - MAD");
			} else if (step == 5) {
				choose(flight, R.id.txtairlinecompnay, "LUFTHANSA");
				// A partial airline fails the list check.
				type(flight, R.id.txtairlinecompnay, "LUFT");
			} else if (step == 6) {
				type(flight, R.id.txtairlinecompnay, "LUFTHANSA");
			} else if (step == 7) {
				pickDate(flight, R.id.layouttodate, 1);
			} else if (step == 8) {
				// The return date offset equals the departure's here, and the check then reaches
				// the unknown passthrough airport.
				pickDate(flight, R.id.layoutreturndate, 1);
				type(flight, R.id.txtpassthrogh, "Somewhere - SWX");
			}
			click(flight, R.id.btnnext);
			assertEquals(messages[step], alert());
			// A failing check starts no screen.
			assertNull(shadowOf(flight).getNextStartedActivity());
		}
		type(flight, R.id.txtpassthrogh, "Frankfurt - FRA");
		click(flight, R.id.btnnext);
		Intent bags = shadowOf(flight).getNextStartedActivity();
		// The passthrough code is the part after " - " in the field.
		assertEquals("FRA", bags.getStringExtra("passthroughcode"));
		assertEquals("2", bags.getStringExtra("airlinecode"));
		type(flight, R.id.txtairlinecompnay, "KLM");
		click(flight, R.id.btnnext);
		// The airline code extra follows the typed airline.
		assertEquals("6", shadowOf(flight).getNextStartedActivity().getStringExtra("airlinecode"));
	}

	@Test
	public void departureListOpenedOfflineLoadsOnTheNextTap() throws Exception {
		signUp();
		online(false);
		FlightDetailsActivity flight = start(FlightDetailsActivity.class);
		online(true);
		click(flight, R.id.layoutdepature);
		// Two taps come before the pick: the test expects the list missed while offline to load on
		// the next tap.
		click(flight, R.id.layoutdepature);
		pickFromDialog(0);
		assertEquals("Rome Fiumicino - FCO", text(flight, R.id.txtdeairportname));
	}

	@Test
	public void myBagsShowEachBagOnceWhenLeftBeforeTheReply() throws Exception {
		signUp();
		BagDetailsActivity bags = bagDetails();
		addCode(bags, newCode());
		click(bags, R.id.btnfinished);
		// the request waits until the screen has paused
		List<Runnable> requests = new ArrayList<Runnable>();
		// Queues AsyncTask work instead of running it, so the reply cannot arrive before the
		// pause.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		ActivityController<MyBagsActivity> mybags = Robolectric.buildActivity(MyBagsActivity.class).setup();
		mybags.pause();
		// Restores the default executor before the queued request runs, so later work runs
		// normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		requests.get(0).run();
		settle();
		mybags.resume();
		settle();
		// One registration must give one row even though the reply came while paused and resume
		// may load again.
		assertEquals(1, ((ListView) mybags.get().findViewById(R.id.listvochers)).getAdapter().getCount());
	}

	@Test
	public void myBagsListsNewestFirst() {
		MyBagsActivity mybags = start(MyBagsActivity.class);
		// With no signed-up client, the list starts empty with this alert.
		assertEquals("No bags registered", alert());
		mybags.parseJsonResponse("{\"status\":1,\"data\":[" + bag("2026-03-01") + "," + bag("2026-05-20") + ","
				+ bag("2025-12-31") + "]}");
		ListView list = (ListView) mybags.findViewById(R.id.listvochers);
		String order = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			order += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtdate)).getText() + " ";
		}
		// Input dates in year-month-day form show as day-month-year, with the latest first.
		assertEquals("20-05-2026 01-03-2026 31-12-2025", order.trim());
	}

	static String bag(String date) {
		// Departure and arrival share one date, and the id is the same for every entry.
		return "{\"idbag\":\"1\",\"depdate\":\"" + date + "\",\"arrdate\":\"" + date
				+ "\",\"depport\":\"Rome Fiumicino - FCO\",\"arrport\":\"Madrid Barajas - MAD\"}";
	}
}
