/*
 * Robolectric tests for booking luggage protection. A trip is entered on the protect screen, a
 * service is picked on the outbound and return screens, the summary shows the totals, and then the
 * confirmation, the voucher list and voucher details follow. outboundOfReturnTrip stops just after
 * booking the outbound, so a test can change connectivity before the return screen is built. The
 * helper voucher writes voucher JSON whose dates are derived from shownDate, so the upcoming-only
 * filter can be checked relative to today.
 */
package com.lorroria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class BookingTest extends AppTestBase {

	@Test
	public void returnTripIsBookedAndListedInMyVouchers() throws Exception {
		ProtectLuggageActivity protect = signUp();
		// true asks for a return trip; departure index 0 is shown as Rome Fiumicino in the
		// summary.
		trip(protect, 0, "Milan Malpensa - MXP", true);
		click(protect, R.id.btnbook);
		OutbondActivity outbound = next(protect);
		assertEquals("WRAP", ((TextView) outbound.listservices.getChildAt(0).findViewById(R.id.txtservicetitle)).getText());
		// The popup index selects the outbound option, here 1; the return uses 0.
		pickFromPopup(outbound.popup, 1);
		click(outbound, R.id.btnbook);
		ReturnActivity back = next(outbound);
		pickFromPopup(back.popup, 0);
		click(back, R.id.btnbook);
		SummaryActivity summary = next(back);
		assertEquals("Rome Fiumicino - FCO", text(summary, R.id.txtfromplace));
		assertEquals(shownDate(6), text(summary, R.id.txtretdate));
		assertEquals("Total 35.0€", text(summary, R.id.txttotalprice));
		click(summary, R.id.btnbookfinal);
		NiceTripActivity nicetrip = next(summary);
		assertTrue(text(nicetrip, R.id.nicetriptxt).startsWith("Have a nice trip!"));

		click(nicetrip, R.id.btnviewvocher);
		MyVochersActivity vouchers = next(nicetrip);
		ListView list = (ListView) vouchers.findViewById(R.id.listvochers);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Milan Malpensa - MXP", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txttoairportname)).getText());
	}

	@Test
	public void oneWayTripHandsItsTotalsFromOutboundToSummary() throws Exception {
		ProtectLuggageActivity protect = signUp();
		trip(protect, 0, "London Heathrow - LHR", false);
		click(protect, R.id.btnbook);
		OutbondActivity outbound = next(protect);
		click(outbound, R.id.btnbook);
		// Booking with no bag count chosen is refused.
		assertEquals("Please enter bags count", alert());
		outbound.listservices.getChildAt(1).performClick();
		assertTrue(((CheckBox) outbound.listservices.getChildAt(1).findViewById(R.id.cbServiceDesc)).isChecked());
		// Tapping a row checks only its own box; row 0 stays unchecked.
		assertFalse(((CheckBox) outbound.listservices.getChildAt(0).findViewById(R.id.cbServiceDesc)).isChecked());
		outbound.listservices.getChildAt(0).performClick();
		pickFromPopup(outbound.popup, 2);
		click(outbound, R.id.btnbook);
		SummaryActivity summary = next(outbound);
		// The outbound totals reach the summary as string extras; the summary total shows the
		// discounted figure, 36.0, not the 45.0.
		assertEquals("45.0", summary.getIntent().getStringExtra("totalpriceoutbound"));
		assertEquals("36.0", summary.getIntent().getStringExtra("totaldicountpriceoutbound"));
		assertEquals(View.GONE, summary.findViewById(R.id.layoutreturn).getVisibility());
		assertEquals("Total 36.0€", text(summary, R.id.txttotalprice));
		click(summary, R.id.btnbookfinal);
		assertEquals(NiceTripActivity.class, next(summary).getClass());
	}

	/** Signs up and books one outbound bag of a return trip; the return screen is started next. */
	static OutbondActivity outboundOfReturnTrip(int departure, String arrival) throws Exception {
		ProtectLuggageActivity protect = signUp();
		trip(protect, departure, arrival, true);
		click(protect, R.id.btnbook);
		OutbondActivity outbound = next(protect);
		// Popup index 0 picks the bag count before booking.
		pickFromPopup(outbound.popup, 0);
		click(outbound, R.id.btnbook);
		// Returns before next() so the caller decides when the return screen is created.
		return outbound;
	}

	@Test
	public void returnToAnAirportWithoutServiceGoesOnWithoutReturn() throws Exception {
		ReturnActivity back = next(outboundOfReturnTrip(1, "London Heathrow - LHR"));
		// Departure index 1 to this arrival has no return service; the button reads Next and the
		// summary drops the return section.
		assertEquals("Sorry, no service available!", text(back, R.id.txtservicedescirption));
		assertEquals("Next", text(back, R.id.btnbook));
		click(back, R.id.btnbook);
		SummaryActivity summary = next(back);
		assertEquals(View.GONE, summary.findViewById(R.id.layoutreturn).getVisibility());
		assertEquals("Total 11.0€", text(summary, R.id.txttotalprice));
	}

	@Test
	public void protectLuggageChecksTheTripInOrder() throws Exception {
		ProtectLuggageActivity protect = signUp();
		String[] messages = { "Please select departure airport", "Please select arrival airport",
				"Please select arrival airport from the list", "Arrival airport should not be same as Departure airport",
				"Please select date of departure", "Please select date of return" };
		// Each step clears one fault and exposes the next, so the alerts must appear in order.
		for (int step = 0; step < messages.length; step++) {
			if (step == 1) {
				click(protect, R.id.layoutdepature);
				// Dialog entry 2 is the departure sent below as CDG, which is why typing CDG gives
				// the same-airport message.
				pickFromDialog(2);
			} else if (step == 2) {
				type(protect, R.id.txtarrivalairportname, "Milan");
			} else if (step == 3) {
				type(protect, R.id.txtarrivalairportname, "Paris Charles de Gaulle - CDG");
			} else if (step == 4) {
				// Unlike the flight-details form, a full typed name is accepted as the arrival
				// here.
				type(protect, R.id.txtarrivalairportname, "Rome Fiumicino - FCO");
			} else if (step == 5) {
				pickDate(protect, R.id.layouttodate, 1);
				// Return mode now requires a return date too.
				click(protect, R.id.btnreturn);
			}
			click(protect, R.id.btnbook);
			assertEquals(messages[step], alert());
			assertNull(shadowOf(protect).getNextStartedActivity());
		}
		assertTrue(protect.findViewById(R.id.layoutreturndate).isEnabled());
		assertEquals(R.drawable.radiobtn, shadowOf(((ImageView) protect.findViewById(R.id.imagereturn)).getDrawable()).getCreatedFromResId());
		click(protect, R.id.btnoneway);
		// One way disables the return date and lets the booking start with return set to false.
		assertFalse(protect.findViewById(R.id.layoutreturndate).isEnabled());
		click(protect, R.id.btnbook);
		Intent outbound = shadowOf(protect).getNextStartedActivity();
		assertFalse(outbound.getBooleanExtra("return", true));
		assertEquals("CDG", outbound.getStringExtra("departureairportcode"));
		assertEquals(shownDate(1), outbound.getStringExtra("depaturedate"));
		click(protect, R.id.btnreturn);
		click(protect, R.id.btnbook);
		// Switching back to return asks for the return date again.
		assertEquals("Please select date of return", alert());
		assertNull(shadowOf(protect).getNextStartedActivity());
	}

	@Test
	public void returnServicesMissedOfflineBookTheOutboundOnly() throws Exception {
		OutbondActivity outbound = outboundOfReturnTrip(0, "Milan Malpensa - MXP");
		online(false);
		// The return screen is created offline, so its services are missed; it still books the
		// outbound only.
		ReturnActivity back = next(outbound);
		online(true);
		pickFromPopup(back.popup, 0);
		click(back, R.id.btnbook);
		SummaryActivity summary = next(back);
		assertEquals(View.GONE, summary.findViewById(R.id.layoutreturn).getVisibility());
	}

	@Test
	public void voucherDetailsShowTheQrCodeAndSendTheVoucher() throws Exception {
		bookOneWay(signUp(), 2, "Madrid Barajas - MAD");

		MyVochersActivity vouchers = start(MyVochersActivity.class);
		ListView list = (ListView) vouchers.findViewById(R.id.listvochers);
		list.performItemClick(null, 0, 0);
		MyVocherDetailsActivity details = next(vouchers);
		assertTrue(text(details, R.id.txtvochernumber).startsWith("#"));
		assertEquals(shownDate(3), text(details, R.id.txtdatefrom));
		// Voucher prices use two decimals, while the summary uses one.
		assertEquals("9.00€", text(details, R.id.txtprice));
		assertNotNull(((ImageView) details.findViewById(R.id.imageViewQR)).getDrawable());
		click(details, R.id.layoutsendemail);
		assertEquals("Voucher Sent Successfully!", alert());
	}

	@Test
	public void myVouchersKeepUpcomingOnesSortedByDate() {
		MyVochersActivity vouchers = start(MyVochersActivity.class);
		// With no signed-up client, the list starts empty with this alert.
		assertEquals("No vouchers available in our database!", alert());
		vouchers.parseJsonResponse("{\"status\":1,\"data\":[" + voucher("1", -1) + "," + voucher("2", 10) + ","
				+ voucher("3", 0) + "," + voucher("4", 2) + "]}");
		ListView list = (ListView) vouchers.findViewById(R.id.listvochers);
		// The voucher dated yesterday is dropped; today's counts as upcoming; the rest are sorted
		// oldest first.
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(new String[] { shownDate(0), shownDate(2), shownDate(10) }[i],
					((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtdate)).getText());
		}
	}

	static String voucher(String id, int days) {
		// Reads shownDate as day, month and year at characters 0-2, 3-5 and 6 onward, and rebuilds
		// it in year-month-day order for the JSON.
		String date = shownDate(days).substring(6) + "-" + shownDate(days).substring(3, 5) + "-" + shownDate(days).substring(0, 2);
		return "{\"id_voucher\":\"" + id + "\",\"airport_to\":\"Madrid Barajas - MAD\",\"date_from\":\"" + date
				+ "\",\"date_to\":\"" + date + "\"}";
	}

	@Test
	public void niceTripPostsItsStoryWhenAFacebookSessionIsOpen() {
		Intent intent = new Intent().putExtra("caption", " protected 1 bags");
		start(NiceTripActivity.class, intent);
		// Without an open session nothing is posted.
		assertTrue(ShadowLog.getLogsForTag("Facebook").isEmpty());
		Session.openActiveSession(start(PagedViewActivity.class), true, null);
		ActivityController<NiceTripActivity> trip = Robolectric.buildActivity(NiceTripActivity.class, intent).setup();
		settle();
		assertEquals("Posted on wall success!", ShadowLog.getLogsForTag("Facebook").get(0).msg);

		// a screen recreated, as on a rotation, posts nothing again
		trip.recreate();
		ActivityController<BagRegistrationFinished> finished = Robolectric.buildActivity(BagRegistrationFinished.class, intent).setup();
		settle();
		finished.recreate();
		settle();
		// One post from the first nice-trip screen and one from the first finished screen; the two
		// recreations add none.
		assertEquals(2, ShadowLog.getLogsForTag("Facebook").size());
	}
}
