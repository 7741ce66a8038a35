package com.lorroria.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.Session;
import com.quavevan.classes.MyAutoCompleteTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import webservice.LuggageService;

/**
 * Runs the app against the web-service stand-in, started once on 127.0.0.1 for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startService() throws Exception {
		if (System.getProperty("webservice.url") == null) {
			System.setProperty("webservice.url", LuggageService.start(new File("src/main/assets")));
		}
		Session.setActiveSession(null);
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		intent.setClassName("com.lorroria.main", screen.getName());
		forgetStarted();
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** Leaves behind the screens that earlier steps started. */
	static void forgetStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** Opens the screen that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Lets the main looper run until no request is waiting for its reply. */
	static void settle() {
		for (int quiet = 0, i = 0; quiet < 10 && i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			boolean waiting = false;
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				waiting |= dialog instanceof ProgressDialog && dialog.isShowing();
			}
			quiet = waiting ? 0 : quiet + 1;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int clients = 0;

	/** A new e-mail address for each client that a test registers. */
	static String newEmail() {
		return "client" + (++clients) + "." + System.nanoTime() + "@mail.test";
	}

	/** Fills and sends the register screen; the password is also the confirmation. */
	static AppRegisterActivity register(String email, String name, String password) {
		AppRegisterActivity screen = start(AppRegisterActivity.class);
		type(screen, R.id.edtemailregister, email);
		type(screen, R.id.edtnameregister, name);
		type(screen, R.id.edtsurnameregister, "Rossi");
		type(screen, R.id.edtpasswordregister, password);
		type(screen, R.id.edtconfirmpasswordregister, password);
		click(screen, R.id.btntandc);
		click(screen, R.id.btnprivacy);
		click(screen, R.id.btnregister);
		return screen;
	}

	/** Registers a new client through the app and returns the screen it lands on. */
	static ProtectLuggageActivity signUp() throws ClassNotFoundException {
		return next(register(newEmail(), "Anna", "secret123"));
	}

	/** Taps a date field and confirms the picker on today plus the given days. */
	static void pickDate(Activity activity, int field, int days) {
		click(activity, field);
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DATE, days);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** The date shown for today plus the given days. */
	static String shownDate(int days) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DATE, days);
		return new SimpleDateFormat("dd-MM-yyyy").format(date.getTime());
	}

	/** Picks a row of the list that the dialog shown last holds. */
	static void pickFromDialog(int position) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listairports);
		list.performItemClick(null, position, position);
		settle();
	}

	/** Picks a row of the list that a popup holds. */
	static void pickFromPopup(PopupWindow popup, int position) {
		((ListView) popup.getContentView().findViewById(R.id.listairports)).performItemClick(null, position, position);
	}

	/** Answers the alert shown last with its positive button. */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Fills the protect luggage screen: departure from the service's list, arrival typed. */
	static void trip(ProtectLuggageActivity screen, int departure, String arrival, boolean isreturn) {
		click(screen, R.id.layoutdepature);
		pickFromDialog(departure);
		type(screen, R.id.txtarrivalairportname, arrival);
		if (isreturn) {
			click(screen, R.id.btnreturn);
		}
		pickDate(screen, R.id.layouttodate, 3);
		if (isreturn) {
			pickDate(screen, R.id.layoutreturndate, 6);
		}
	}

	/** Books a one-way trip of one bag, departing in three days. */
	static void bookOneWay(ProtectLuggageActivity protect, int departure, String arrival) throws ClassNotFoundException {
		trip(protect, departure, arrival, false);
		click(protect, R.id.btnbook);
		OutbondActivity outbound = next(protect);
		pickFromPopup(outbound.popup, 0);
		click(outbound, R.id.btnbook);
		click(next(outbound), R.id.btnbookfinal);
	}

	/** Types a suggestion into an autocomplete field and taps it, as a user picks from the list. */
	static void choose(Activity screen, int field, String suggestion) {
		MyAutoCompleteTextView text = (MyAutoCompleteTextView) screen.findViewById(field);
		text.setText(suggestion);
		TextView row = new TextView(screen);
		row.setText(suggestion);
		AdapterView.OnItemClickListener listener = text.getOnItemClickListener();
		listener.onItemClick(null, row, 0, 0);
	}

	static NetworkInfo network;

	/** Takes the device off the network, or puts it back on. */
	static void online(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on) {
			network = manager.getActiveNetworkInfo();
		}
		shadowOf(manager).setActiveNetworkInfo(on ? network : null);
	}

	/** The message of the alert shown last, or null. */
	static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}
}
