/*
 * Stand-in for the app's web service (ws/index3.php): a small HTTP server on 127.0.0.1 that keeps
 * clients, vouchers and bags in memory and answers the app's calls from that state. It serves a
 * few departure airports with their services; the airports, airlines and countries it knows are
 * those of the app's assets (passthrough.txt, airlines.txt, country.txt).
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuggageService implements HttpHandler {

	static final String PATH = "/ws/index3.php/";

	// departure airports served, each with its services: id, title, description, web price,
	// airport price, product code
	static final String[][][] SERVICES = {
			{ { "FCO" }, { "101", "Wrap", "Wrapping of your bag", "12.00", "15.00", "WRP" },
					{ "102", "Track", "Tracking and refund of your bag", "8.00", "8.00", "TRK" } },
			{ { "MXP" }, { "201", "Wrap", "Wrapping of your bag", "11.00", "14.00", "WRP" } },
			{ { "CDG" }, { "301", "Track", "Tracking and refund of your bag", "9.00", "10.00", "TRK" } } };

	static final String[] FLIGHT = { "depport", "arrport", "depdate", "arrdate", "airline", "scalo1" };

	static final String[][] CURRENCIES = { { "EUR", "&euro;" }, { "USD", "$" }, { "CHF", "Fr." },
			{ "BRL", "R$" }, { "MXN", "$" }, { "GBP", "&pound;" } };

	final Map<String, String> airports = new LinkedHashMap<String, String>();
	final Map<String, String> airlines = new LinkedHashMap<String, String>();
	final Map<String, String> countries = new LinkedHashMap<String, String>();

	final List<JSONObject> clients = new ArrayList<JSONObject>();
	final List<JSONObject> vouchers = new ArrayList<JSONObject>();
	final List<JSONObject> bags = new ArrayList<JSONObject>();
	int sequence = 0;

	/**
	 * Starts the service on a free port of 127.0.0.1 and returns its base URL.
	 */
	public static String start(File assets) throws IOException, JSONException {
		LuggageService service = new LuggageService();
		JSONObject passthrough = read(assets, "passthrough.txt").getJSONObject("data");
		for (Iterator<String> codes = passthrough.keys(); codes.hasNext();) {
			String code = codes.next();
			service.airports.put(code, passthrough.getString(code));
		}
		JSONArray list = read(assets, "airlines.txt").getJSONArray("data");
		for (int i = 0; i < list.length(); i++) {
			service.airlines.put(list.getJSONObject(i).getString("idairline"), list.getJSONObject(i).getString("name_airline"));
		}
		list = read(assets, "country.txt").getJSONArray("data");
		for (int i = 0; i < list.length(); i++) {
			service.countries.put(list.getJSONObject(i).getString("country_code"), list.getJSONObject(i).getString("country_name"));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, service);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	static JSONObject read(File assets, String name) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(new File(assets, name).toPath()), StandardCharsets.UTF_8));
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getRawPath().substring(PATH.length()).split("/");
		for (int i = 0; i < path.length; i++) {
			path[i] = URLDecoder.decode(path[i], "UTF-8");
		}
		Map<String, List<String>> form = new LinkedHashMap<String, List<String>>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (pair.contains("=")) {
				String[] kv = pair.split("=", 2);
				String key = URLDecoder.decode(kv[0], "UTF-8");
				form.computeIfAbsent(key, k -> new ArrayList<String>()).add(URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		JSONObject reply;
		try {
			reply = answer(exchange.getRequestMethod(), path, form);
		} catch (JSONException e) {
			reply = null;
		}
		byte[] out = (reply == null ? "" : reply.toString()).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	JSONObject answer(String method, String[] path, Map<String, List<String>> form) throws JSONException {
		String call = method + " " + path[0];
		String arg = path.length > 1 ? path[1] : "";
		switch (call) {
		case "POST register":
			return register(form);
		case "POST login":
			return login(form);
		case "POST forgetpassword":
			return client("email", value(form, "email")) == null ? reply(0, "This email is not registered")
					: reply(1, "A new password has been sent to " + value(form, "email"));
		case "GET airports":
			JSONArray list = new JSONArray();
			for (String[][] airport : SERVICES) {
				list.put(new JSONObject().put("iddepport", String.valueOf(list.length() + 1)).put("depport", airport[0][0])
						.put("city", airports.get(airport[0][0])).put("stato", "1"));
			}
			return reply(1, "").put("data", list);
		case "GET services":
			return services(arg);
		case "POST addvoucher":
			return addVoucher(form);
		case "GET voucher":
		case "GET voucher15":
			return vouchers(arg, path[0].equals("voucher15"));
		case "GET sendvoucher":
			return find(vouchers, "id_voucher", arg) == null ? reply(0, "Voucher not found") : reply(1, "Voucher sent");
		case "POST safecode":
			String problem = codeProblem(value(form, "safebagcode"));
			return problem != null ? reply(0, problem) : reply(1, "Valid SAFE code");
		case "POST registerbag":
			return registerBags(form);
		case "GET allbags":
			return allBags(arg);
		case "GET bagsgroup":
			return bagsGroup(arg, path.length > 2 ? path[2] : "");
		case "POST updatebag_code":
		case "POST deletebag":
			return changeBag(form, path[0].equals("deletebag"));
		case "POST updatebag_flight":
			return updateFlight(form);
		case "GET profile":
			return profile(arg);
		case "POST update":
			return updateProfile(form);
		case "POST updatepassword":
			JSONObject client = client("idclient", value(form, "idclient"));
			if (client == null || !client.getString("password").equals(value(form, "current_password"))) {
				return reply(0, "Your current password is wrong");
			}
			client.put("password", value(form, "new_password"));
			return reply(1, "Your password has been changed");
		case "POST update_access_token":
			client = client("idclient", value(form, "idclient"));
			if (client == null || value(form, "access_token").isEmpty()) {
				return reply(0, "Facebook account not connected");
			}
			client.put("access_token", value(form, "access_token")).put("facebookId", value(form, "facebookId"));
			return reply(1, "Facebook account connected");
		default:
			return null;
		}
	}

	JSONObject register(Map<String, List<String>> form) throws JSONException {
		String email = value(form, "email");
		if (email.isEmpty() || value(form, "name").isEmpty() || value(form, "password").isEmpty()) {
			return reply(0, "Please fill in email, name and password");
		}
		if (client("email", email) != null) {
			return reply(0, "This email is already registered");
		}
		if (!value(form, "password").equals(value(form, "confirm_password"))) {
			return reply(0, "Password is mismatched");
		}
		String id = String.valueOf(++sequence);
		JSONObject client = new JSONObject().put("idclient", id).put("email", email).put("name", value(form, "name"))
				.put("surname", value(form, "surname")).put("password", value(form, "password"))
				.put("nationality", value(form, "nationality")).put("country", "").put("city", "").put("address", "")
				.put("phone", "").put("mobile", "").put("fax", "").put("zip", "").put("province", "")
				.put("currency", "EUR").put("editable", 1).put("access_token", "");
		clients.add(client);
		return reply(1, "Registration successful").put("client_id", id);
	}

	JSONObject login(Map<String, List<String>> form) throws JSONException {
		JSONObject client = client("email", value(form, "email"));
		if (client == null || !client.getString("password").equals(value(form, "password"))) {
			return reply(0, "Invalid email or password");
		}
		return reply(1, "Login successful").put("data", new JSONObject().put("idclient", client.getString("idclient"))
				.put("name", client.getString("name")).put("access_token", client.getString("access_token")));
	}

	JSONObject services(String airport) throws JSONException {
		String[][] offer = offer(airport);
		if (offer == null) {
			return reply(0, "No service available at this airport");
		}
		JSONArray list = new JSONArray();
		for (int i = 1; i < offer.length; i++) {
			list.put(new JSONObject().put("id_prodotto", offer[i][0]).put("titolo", offer[i][1])
					.put("descrizione_app", offer[i][2]).put("prezzo_web_app", offer[i][3])
					.put("prezzo_aeroporto", offer[i][4]).put("currency_code", "EUR").put("symbol", "&euro;")
					.put("codice_prodotto", offer[i][5]));
		}
		return reply(1, "").put("data", list);
	}

	JSONObject addVoucher(Map<String, List<String>> form) throws JSONException {
		if (client("idclient", value(form, "idclient")) == null) {
			return reply(0, "Unknown client");
		}
		boolean isreturn = form.containsKey("returnproductid");
		String[] outbound = product(value(form, "departureairportcode"), value(form, "outboundproductid"));
		String[] back = isreturn ? product(value(form, "arrivalairportcode"), value(form, "returnproductid")) : null;
		int bags = count(value(form, "numofbagsoutbound"));
		int returnbags = isreturn ? count(value(form, "numofbagsreturn")) : 1;
		String from = date(value(form, "depaturedate"));
		String to = isreturn ? date(value(form, "arrivaldate")) : from;
		if (outbound == null || (isreturn && back == null)) {
			return reply(0, "This service is not available");
		}
		if (bags == 0 || returnbags == 0) {
			return reply(0, "Please enter bags count");
		}
		if (from == null || to == null || to.compareTo(from) < 0) {
			return reply(0, "Invalid dates");
		}
		float total = bags * Float.parseFloat(outbound[4]);
		float discounted = bags * Float.parseFloat(outbound[3]);
		String title = outbound[1];
		if (isreturn) {
			total += returnbags * Float.parseFloat(back[4]);
			discounted += returnbags * Float.parseFloat(back[3]);
			title += ", " + back[1];
		}
		String id = String.valueOf(++sequence);
		vouchers.add(new JSONObject().put("id_voucher", id).put("idclient", value(form, "idclient"))
				.put("airport_from", value(form, "depatureairport")).put("airport_to", value(form, "arrivalairport"))
				.put("date_from", from).put("date_to", to).put("num_bags", String.valueOf(bags))
				.put("type_travel", isreturn ? "2" : "1").put("prezzo_base", money(total))
				.put("prezzo_sconto", money(total - discounted)).put("prezzo_totale", money(total))
				.put("prezzo_totale_sconto", money(discounted)).put("symbol", "&euro;").put("title", title));
		return reply(1, "Your voucher " + id + " is booked");
	}

	JSONObject vouchers(String client, boolean next15days) throws JSONException {
		JSONArray list = new JSONArray();
		String today = LocalDate.now().toString();
		String last = LocalDate.now().plusDays(15).toString();
		for (JSONObject voucher : vouchers) {
			String from = voucher.getString("date_from");
			if (voucher.getString("idclient").equals(client)
					&& (!next15days || (from.compareTo(today) >= 0 && from.compareTo(last) <= 0))) {
				list.put(voucher);
			}
		}
		return list.length() == 0 ? reply(0, "No vouchers available") : reply(1, "").put("data", list);
	}

	JSONObject registerBags(Map<String, List<String>> form) throws JSONException {
		String client = value(form, "idclient");
		List<String> codes = form.containsKey("safebagcode[]") ? form.get("safebagcode[]") : new ArrayList<String>();
		String registration = value(form, "data_registrazione");
		if (client("idclient", client) == null) {
			return reply(0, "Unknown client");
		}
		if (codes.isEmpty()) {
			return reply(0, "Please add a SAFE code");
		}
		for (int i = 0; i < codes.size(); i++) {
			String problem = codes.indexOf(codes.get(i)) != i ? "A SAFE code is given twice" : codeProblem(codes.get(i));
			if (problem != null) {
				return reply(0, problem + ": " + codes.get(i));
			}
		}
		// bags added to a registration join its flight; a new registration takes the flight sent
		JSONObject flight = find(bags, "data_registrazione", registration);
		String problem = registration.isEmpty() ? flightProblem(form)
				: flight == null || !flight.getString("idclient").equals(client) ? "Unknown registration" : null;
		if (problem != null) {
			return reply(0, problem);
		}
		if (registration.isEmpty()) {
			registration = LocalDate.now() + "-" + (++sequence);
		}
		for (String code : codes) {
			JSONObject bag = flight == null ? setFlight(new JSONObject(), form) : new JSONObject(flight, FLIGHT);
			bags.add(bag.put("idbag", String.valueOf(++sequence)).put("idclient", client).put("safebagcode", code)
					.put("data_registrazione", registration).put("idclaim", "0"));
		}
		return reply(1, "Your bags have been registered");
	}

	JSONObject allBags(String client) throws JSONException {
		JSONArray list = new JSONArray();
		List<String> registrations = new ArrayList<String>();
		for (JSONObject bag : bags) {
			if (bag.getString("idclient").equals(client) && !registrations.contains(bag.getString("data_registrazione"))) {
				registrations.add(bag.getString("data_registrazione"));
				list.put(new JSONObject(bag, new String[] { "idbag", "depdate", "arrdate", "safebagcode",
						"data_registrazione", "idclaim" }).put("depport", airports.get(bag.getString("depport")))
						.put("arrport", airports.get(bag.getString("arrport")))
						.put("airline", airlines.get(bag.getString("airline")))
						.put("passthrough", bag.getString("scalo1").isEmpty() ? "" : airports.get(bag.getString("scalo1"))));
			}
		}
		return list.length() == 0 ? reply(0, "No bags registered") : reply(1, "").put("data", list);
	}

	JSONObject bagsGroup(String client, String registration) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject bag : bags) {
			if (bag.getString("idclient").equals(client) && bag.getString("data_registrazione").equals(registration)) {
				list.put(new JSONObject(bag, new String[] { "safebagcode", "idbag", "idclaim" }));
			}
		}
		return list.length() == 0 ? reply(0, "No bags in this registration") : reply(1, "").put("data", list);
	}

	JSONObject changeBag(Map<String, List<String>> form, boolean delete) throws JSONException {
		JSONObject bag = find(bags, "idbag", value(form, "idbag"));
		String code = value(form, "safebagcode");
		if (bag == null) {
			return reply(0, "Unknown bag");
		}
		if (delete) {
			if (!bag.getString("safebagcode").equals(code)) {
				return reply(0, "The SAFE code does not belong to this bag");
			}
			bags.remove(bag);
			return reply(1, "The bag " + code + " has been deleted");
		}
		String problem = codeProblem(code);
		if (problem != null) {
			return reply(0, problem);
		}
		bag.put("safebagcode", code);
		return reply(1, "The SAFE code has been changed to " + code);
	}

	JSONObject updateFlight(Map<String, List<String>> form) throws JSONException {
		List<JSONObject> changed = new ArrayList<JSONObject>();
		for (int i = 0; form.containsKey("idbag[" + i + "]"); i++) {
			JSONObject bag = find(bags, "idbag", value(form, "idbag[" + i + "]"));
			if (bag != null && !bag.getString("idclient").equals(value(form, "idclient"))) {
				return reply(0, "Unknown bag");
			} else if (bag != null) {
				changed.add(bag);
			}
		}
		String problem = changed.isEmpty() ? "Unknown bag" : flightProblem(form);
		if (problem != null) {
			return reply(0, problem);
		}
		for (JSONObject bag : changed) {
			setFlight(bag, form);
		}
		return reply(1, "Your flight details have been updated");
	}

	JSONObject profile(String id) throws JSONException {
		JSONObject client = client("idclient", id);
		if (client == null) {
			return reply(0, "Unknown client");
		}
		JSONObject data = new JSONObject(client, new String[] { "idclient", "name", "surname", "address", "email",
				"currency", "nationality", "city", "phone", "mobile", "fax", "editable", "zip", "province" });
		String country = countries.get(client.getString("country"));
		return reply(1, "").put("data", data.put("country", country == null ? "" : country)
				.put("symbol", symbol(client.getString("currency"))));
	}

	JSONObject updateProfile(Map<String, List<String>> form) throws JSONException {
		JSONObject client = client("idclient", value(form, "idclient"));
		if (client == null) {
			return reply(0, "Unknown client");
		}
		if (value(form, "name").isEmpty() || value(form, "surname").isEmpty()) {
			return reply(0, "Please enter your name and surname");
		}
		if (!countries.containsKey(value(form, "country"))) {
			return reply(0, "Please select country from list");
		}
		if (symbol(value(form, "currency")) == null) {
			return reply(0, "Unknown currency");
		}
		for (String key : new String[] { "name", "surname", "country", "city", "address", "phone", "currency" }) {
			client.put(key, value(form, key));
		}
		return reply(1, "Your profile has been updated");
	}

	/**
	 * Why a SAFE code can't be taken, or null: "SAFE", eight digits, two capital letters, held by no
	 * bag yet.
	 */
	String codeProblem(String code) {
		if (!code.matches("SAFE[0-9]{8}[A-Z]{2}")) {
			return "Invalid SAFE code";
		}
		return find(bags, "safebagcode", code) != null ? "This SAFE code is already registered" : null;
	}

	String flightProblem(Map<String, List<String>> form) {
		String depdate = date(value(form, "depdate"));
		String arrdate = date(value(form, "arrdate"));
		if (!airports.containsKey(value(form, "depport")) || !airports.containsKey(value(form, "arrport"))
				|| !(value(form, "scalo1").isEmpty() || airports.containsKey(value(form, "scalo1")))) {
			return "Unknown airport";
		}
		if (!airlines.containsKey(value(form, "airline"))) {
			return "Unknown airline";
		}
		return depdate == null || arrdate == null || arrdate.compareTo(depdate) < 0 ? "Invalid dates" : null;
	}

	JSONObject setFlight(JSONObject bag, Map<String, List<String>> form) throws JSONException {
		for (String key : FLIGHT) {
			bag.put(key, value(form, key));
		}
		return bag;
	}

	String[][] offer(String airport) {
		for (String[][] offer : SERVICES) {
			if (offer[0][0].equals(airport)) {
				return offer;
			}
		}
		return null;
	}

	String[] product(String airport, String id) {
		String[][] offer = offer(airport);
		for (int i = 1; offer != null && i < offer.length; i++) {
			if (offer[i][0].equals(id)) {
				return offer[i];
			}
		}
		return null;
	}

	String symbol(String currency) {
		for (String[] c : CURRENCIES) {
			if (c[0].equals(currency)) {
				return c[1];
			}
		}
		return null;
	}

	JSONObject client(String key, String value) throws JSONException {
		return find(clients, key, value);
	}

	static JSONObject find(List<JSONObject> records, String key, String value) {
		for (JSONObject record : records) {
			if (record.optString(key).equals(value)) {
				return record;
			}
		}
		return null;
	}

	static String value(Map<String, List<String>> form, String key) {
		return form.containsKey(key) ? form.get(key).get(0).trim() : "";
	}

	// a bag count from 1 to 20, else 0
	static int count(String bags) {
		return bags.matches("[0-9]{1,2}") && Integer.parseInt(bags) >= 1 && Integer.parseInt(bags) <= 20
				? Integer.parseInt(bags) : 0;
	}

	// the date if it is a yyyy-MM-dd one, else null
	static String date(String date) {
		try {
			return LocalDate.parse(date).toString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String money(float amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	static JSONObject reply(int status, String msg) throws JSONException {
		return new JSONObject().put("status", status).put("msg", msg);
	}
}
