/*
 * Stand-in for the dealer's REST server and for the weather and directions services, which cannot
 * be had: a plain JDK HTTP server on 127.0.0.1, at the port and paths of
 * src/main/res/values/settings.xml. It serves the catalogue of stubs/server/dealer-data.json,
 * filtered by the request, and keeps what the app posts (users, cars, mileage entries, bookings,
 * device tokens) in memory, per user. Any other path that names a picture (.jpg, .png, .gif) gets
 * a plain placeholder: one solid shape in a colour that follows the file's name. Both files are
 * read relative to the working directory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers each request by looking up its path in routes, turning the query string and the form or
 * multipart body into one flat parameter map, and running the handler while holding the lock on
 * tables. A map or list reply is written out as JSON, a null reply becomes a 404 failure, and a
 * RuntimeException becomes a 400 failure carrying the exception text. Routes are keyed by path
 * alone: the host and port of the external, weather, directions and upload URLs in settings are
 * never used. Catalogue replies come from the data file and never change, while posted records
 * live only in memory and are gone when the JVM ends. Every new record takes the highest id found
 * in any table plus one, so ids are unique across the whole server, not counted per table.
 */
public class DealerServer {

	/** System property holding the records, so that every class loader (one per Robolectric sandbox) shares one server. */
	private static final String SHARED = "stubserver.DealerServer.tables";
	private static final String[] CAR = {"regno", "chassisno", "engno", "fuel", "insexp", "model", "year", "userid"};
	private static final String[] MILEAGE = {"date", "start_reading", "end_reading", "car_model", "fuel_qty", "mileage", "kilometers"};
	private static final Map<String, Object> SUCCESS = Map.of("status", "success");
	private static DealerServer instance;

	private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
	private Map<String, List<Map<String, String>>> tables = new HashMap<>();
	private Map<String, Object> data;
	private String stamp, icons;

	/** Starts the server once per JVM and returns it. */
	public static synchronized DealerServer start() {
		if (instance == null)
			instance = new DealerServer();
		return instance;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	/**
	 * A copy of one table, values as text: a catalogue table of the data file (app_city, app_tips,
	 * ...) as the app receives its rows, or the records kept of what was posted: users,
	 * devicetokens, forgetpassword, cars, mileage, servicebooking, testdrive, enquiry, insurance,
	 * payinsurance, bookcar, tipsread (the tip_id of each tip read). A record holds the posted
	 * fields, its "id" and its owner's "userid".
	 */
	public List<Map<String, String>> table(String name) {
		synchronized (tables) {
			List<Map<String, String>> copy = new ArrayList<>();
			if (data.get(name) instanceof List)
				for (Map<String, Object> row : list(name)) {
					Map<String, String> text = new LinkedHashMap<>();
					out(row).forEach((key, value) -> text.put(key, str(value)));
					copy.add(text);
				}
			else
				for (Map<String, String> row : rows(name))
					copy.add(new LinkedHashMap<>(row));
			return copy;
		}
	}

	@SuppressWarnings("unchecked")
	private DealerServer() {
		try {
			data = (Map<String, Object>) plain(new JSONObject(read("stubs/server/dealer-data.json")));
			stamp = (String) data.get("modified_on");
			// A later instance, built in another class loader, finds the map already set, takes it
			// over and returns at once. It builds no routes and opens no socket, so only the first
			// instance listens, and the others serve table() over the shared records.
			Object shared = System.getProperties().putIfAbsent(SHARED, tables);
			if (shared != null) {
				tables = (Map<String, List<Map<String, String>>>) shared;
				return;
			}
			Map<String, String> settings = new HashMap<>();
			Matcher m = Pattern.compile("<string name=\"(\\w+)\">([^<]*)</string>")
					.matcher(read("src/main/res/values/settings.xml"));
			while (m.find())
				settings.put(m.group(1), m.group(2));
			URL internal = new URL(settings.get("rest_internal_base"));
			String weather = settings.get("weather_url");
			icons = weather.substring(0, weather.lastIndexOf('/') + 1) + "images/";
			addRoutes(internal.getPath(), new URL(settings.get("rest_external_base")).getPath());
			routes.put(new URL(settings.get("image_upload_url")).getPath(), p -> saveCar(p, true));
			routes.put(new URL(weather).getPath(), this::weather);
			routes.put(new URL(settings.get("directions_url")).getPath(), this::directions);
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", internal.getPort()), 0);
			server.createContext("/", this::serve);
			server.start();
		} catch (Exception e) {
			throw new IllegalStateException("The stand-in server did not start", e);
		}
	}

	private void addRoutes(String internal, String external) {
		Map<String, Function<Map<String, String>, Object>> in = new LinkedHashMap<>();
		in.put("home", this::home);
		in.put("newcar", this::newcar);
		in.put("viewmycar", p -> reply("app_model_specifications", since(p, "app_model_details", d -> eq(d, "model_id", p.get("model")))
				.stream().flatMap(d -> specs(d, null).stream()).collect(Collectors.toList()), "modified_on", stamp));
		in.put("newcar_emi", p -> reply("app_pricechart", prices(p.get("city_id"), p.get("model"), null), "modified_on", stamp));
		in.put("home_emi", p -> reply("app_price", prices(p.get("city_id"), p.get("model"), p.get("variant"))));
		in.put("pricechart", p -> reply("app_pricechart", since(p, "app_pricechart", r -> eq(r, "city_id", p.get("city_id"))),
				"modified_on", stamp));
		in.put("usedcar", p -> reply("app_usedcars", since(p, "app_usedcars", r -> true), "modified_on", stamp));

		in.put("registration", this::registration);
		in.put("login", p -> {
			Map<String, String> user = find("users", r -> eq(r, "email", p.get("username")));
			return user == null || !user.get("password").equals(p.get("password")) ? failure("Invalid email or password")
					: reply("status", "success", "userid", user.get("id"), "email", user.get("email"), "name", user.get("name"),
							"mobile", user.get("mobile"));
		});
		in.put("forgetpassword", p -> {
			Map<String, String> user = find("users", r -> eq(r, "email", p.get("username")));
			if (user == null)
				return failure("Email address is not registered");
			add("forgetpassword", new LinkedHashMap<>(Map.of("userid", user.get("id"), "email", user.get("email"))));
			return SUCCESS;
		});
		in.put("get_userdetails", p -> {
			Map<String, String> user = find("users", r -> eq(r, "id", p.get("userid")));
			if (user == null)
				return failure("No such user");
			Map<String, Object> details = pick(user, "name", "email", "mobile", "address1", "birthdate", "annivdate", "city", "pin");
			details.put("status", "success");
			return details;
		});
		in.put("profile", this::profile);
		in.put("changepassword", p -> {
			Map<String, String> user = find("users", r -> eq(r, "id", p.get("userid")));
			if (user == null || !user.get("password").equals(p.get("old_password")))
				return failure("Old password is incorrect");
			if (missing(p, "new_password") != null)
				return failure("new_password is required");
			user.put("password", p.get("new_password"));
			return SUCCESS;
		});
		in.put("update_devicetoken", p -> {
			if (missing(p, "device_token") != null)
				return failure("device_token is required");
			Map<String, String> device = find("devicetokens", r -> eq(r, "device_token", p.get("device_token")));
			if (device == null)
				device = add("devicetokens", new LinkedHashMap<>(Map.of("device_token", p.get("device_token"))));
			device.put("mobile", p.getOrDefault("mobile", ""));
			Map<String, String> user = find("users", r -> missing(p, "mobile") == null && eq(r, "mobile", p.get("mobile")));
			if (user != null)
				user.put("device_token", p.get("device_token"));
			return SUCCESS;
		});

		in.put("customer_cars", p -> reply("status", mine("cars", p, "regno", "chassisno", "engno", "fuel", "insexp", "model", "year",
				"id", "image", "userid")));
		in.put("add_car", p -> saveCar(p, false));
		in.put("get_mileage_wallet", p -> reply("status", mine("mileage", p, "date", "fuel_qty", "kilometers", "mileage", "car_model",
				"start_reading", "end_reading", "id", "userid")));
		in.put("add_mileage_wallet", this::addMileage);
		in.put("delete_mileage_wallet", p -> {
			Map<String, String> entry = find("mileage", r -> eq(r, "id", p.get("id")) && !r.containsKey("deleted"));
			if (entry == null)
				return failure("No such entry");
			entry.put("deleted", "1");
			return SUCCESS;
		});

		in.put("servicebooking", booking("servicebooking", "email", "mobile", "model", "date"));
		in.put("online_servicebooking_history", p -> history(p, rows("servicebooking").stream(), r -> reply(
				"pickupmycar", "1".equals(r.get("pick")) ? "1" : "0", "regno", "", "service_reqest_date", text(r, "date"),
				"kmscovered", "", "service_type", text(r, "vehicle_concern", "comments"),
				"showroom_id", text(r, "service_center", "showroom"), "firstname", text(r, "name", "firstname"),
				"lastname", text(r, "lastname"), "address1", text(r, "address", "location"), "address2", "",
				"city", text(r, "city"), "email", text(r, "email"), "model", modelName(r.get("model")), "status", "Pending")));
		in.put("testdrive", booking("testdrive", "name", "email", "mobile", "model", "date", "time"));
		in.put("enquiry", booking("enquiry", "name", "email", "mobile"));
		in.put("insurance", booking("insurance", "name", "email", "mobile", "reg_no", "model", "expiry_date"));
		in.put("payinsurance", booking("payinsurance", "userid", "reg_no", "model", "dateofpurchase"));
		// The app asks for this one with the suffix twice.
		in.put("payinsurance_history/format/json", p -> history(p,
				Stream.concat(rows("insurance").stream(), rows("payinsurance").stream()), r -> reply(
				"model", modelName(r.get("model")), "amount", premium(r.get("model"), r.get("variant")),
				"showroom_id", showroomId(r.get("showroom")), "proposalid", "PR" + r.get("id"), "insuranceid", "INS" + r.get("id"),
				"reg_no", r.get("reg_no"), "status", "Pending")));
		in.put("bookcar", booking("bookcar", "userid", "name", "mobile", "model", "date", "amount"));
		in.put("bookedcar_history", p -> history(p, rows("bookcar").stream(), r -> reply("model", r.get("model"),
				"amount", r.get("amount"), "status", "Booked")));
		in.forEach((name, handler) -> routes.put(internal + name + "/format/json", handler));

		Map<String, Function<Map<String, String>, Object>> ex = new LinkedHashMap<>();
		ex.put("rightbrand_for_leftmodel", p -> reply("brand", rivals(p).map(m -> reply("right_brand", m.get("brand")))
				.distinct().collect(Collectors.toList())));
		ex.put("model_from_brand", p -> reply("models", rivals(p).filter(m -> eq(m, "brand", p.get("right_brand")))
				.map(m -> reply("id", m.get("id"), "right_model_name", m.get("name"), "app_compare_image", m.get("app_compare_image")))
				.collect(Collectors.toList())));
		ex.put("variant_from_model", p -> reply("variants", detailsOf(p).map(d -> byId("app_variant", d.get("variant_id")))
				.map(v -> reply("id", v.get("id"), "name", v.get("name"))).collect(Collectors.toList())));
		ex.put("spec_from_variant", p -> detailsOf(p).filter(d -> eq(d, "variant_id", p.get("variant")))
				.flatMap(d -> specs(d, p.get("parent_id")).stream()).collect(Collectors.toList()));
		ex.forEach((name, handler) -> routes.put(external + name + "/format/json", handler));
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Function<Map<String, String>, Object> route = routes.get(path);
		// Any image path without a route gets a freshly drawn placeholder, whatever it names. The
		// bytes of an uploaded photo are never stored, so asking for it later also returns a
		// placeholder.
		if (route == null && path.matches("(?i).*\\.(jpe?g|png|gif)")) {
			send(exchange, 200, "image/png", picture(path.substring(path.lastIndexOf('/') + 1)));
			return;
		}
		int code = 200;
		Object reply;
		try {
			Map<String, String> params = params(exchange);
			synchronized (tables) {
				reply = route == null ? null : route.apply(params);
			}
			if (reply == null) {
				code = 404;
				reply = failure("No such service");
			}
		} catch (RuntimeException e) {
			code = 400;
			reply = failure(String.valueOf(e));
		}
		send(exchange, code, "application/json; charset=utf-8", JSONObject.wrap(reply).toString().getBytes(UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** A 160 x 100 PNG filled with one colour, its hue taken from the file's name. */
	private static byte[] picture(String name) throws IOException {
		int[] pixels = new int[160 * 100];
		Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.8f));
		BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 160, 100, pixels, 0, 160);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	// The catalogue.

	private Object home(Map<String, String> p) {
		if (p.containsKey("tip_id"))
			add("tipsread", new LinkedHashMap<>(Map.of("tip_id", p.get("tip_id"))));
		Map<String, Object> reply = reply("modified_on", stamp);
		for (String table : new String[] {"app_banners", "app_brand", "app_city", "app_fuel", "app_lifestyle", "app_alerts",
				"app_tips", "app_showroom", "app_service", "app_truevalue"})
			reply.put(table, since(p, table, r -> true));
		List<Map<String, Object>> compare = since(p, "app_compare", r -> true);
		for (Map<String, Object> car : compare) {
			Map<String, Object> model = byId("app_model", car.get("model_id"));
			car.put("model_name", model.get("name"));
			car.put("app_compare_image", model.get("app_compare_image"));
			car.put("variant_name", byId("app_variant", car.get("variant_id")).get("name"));
		}
		reply.put("app_compare", compare);
		return reply;
	}

	/** The dealer's own models with their variants, details and the specification labels. */
	private Object newcar(Map<String, String> p) {
		Set<String> models = list("app_model").stream().filter(r -> eq(r, "brand", str(data.get("dealer_brand"))))
				.map(r -> str(r.get("id"))).collect(Collectors.toSet());
		List<Map<String, Object>> details = since(p, "app_model_details", d -> models.contains(str(d.get("model_id"))));
		Set<String> variants = details.stream().map(d -> str(d.get("variant_id"))).collect(Collectors.toSet());
		return List.of(reply("app_model", since(p, "app_model", r -> models.contains(str(r.get("id")))),
				"app_variant", since(p, "app_variant", r -> variants.contains(str(r.get("id")))),
				"app_model_details", details, "app_header_labels", since(p, "app_header_labels", r -> true),
				"modified_on", stamp));
	}

	/** The rows of a catalogue table that keep() accepts, if the catalogue changed after the posted date. */
	private List<Map<String, Object>> since(Map<String, String> p, String table, Predicate<Map<String, Object>> keep) {
		boolean changed = stamp.compareTo(p.getOrDefault("date", "")) > 0;
		return list(table).stream().filter(r -> changed && keep.test(r)).map(DealerServer::out).collect(Collectors.toList());
	}

	/** Price rows of a model (and variant, if given) in a city (any city if null). */
	private List<Map<String, Object>> prices(String city, String model, String variant) {
		Set<String> details = list("app_model_details").stream()
				.filter(d -> eq(d, "model_id", model) && (variant == null || eq(d, "variant_id", variant)))
				.map(d -> str(d.get("id"))).collect(Collectors.toSet());
		return list("app_pricechart").stream()
				.filter(r -> details.contains(str(r.get("model_details_id"))) && (city == null || eq(r, "city_id", city)))
				.map(DealerServer::out).collect(Collectors.toList());
	}

	/**
	 * Specification rows of one model detail under one label parent (all if null): the model's
	 * values, and its variant's features as available or not.
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> specs(Map<String, Object> detail, String parent) {
		Map<String, Object> values = (Map<String, Object>) ((Map<String, Object>) data.get("specs_by_model"))
				.get(str(detail.get("model_id")));
		List<Object> features = (List<Object>) ((Map<String, Object>) data.get("features_by_variant"))
				.get(str(detail.get("variant_id")));
		List<Map<String, Object>> specs = new ArrayList<>();
		for (Map<String, Object> label : list("app_header_labels")) {
			String id = str(label.get("id"));
			if (num(label.get("parent_id")) == 0 || parent != null && !eq(label, "parent_id", parent))
				continue;
			boolean value = values.containsKey(id);
			specs.add(reply("id", num(detail.get("id")) * 1000 + num(id), "model_details_id", detail.get("id"),
					"value", value ? values.get(id) : "",
					"available", value || features.stream().anyMatch(f -> str(f).equals(id)) ? 1 : 0,
					"car_specification_label_id", label.get("id"), "status", 1));
		}
		return specs;
	}

	/** The models paired for comparison with the posted left model, if it is of the posted left brand. */
	private Stream<Map<String, Object>> rivals(Map<String, String> p) {
		return list("compare_pairs").stream().filter(c -> eq(c, "left_model", p.get("left_model"))
				&& eq(byId("app_model", c.get("left_model")), "brand", p.get("left_brand")))
				.map(c -> byId("app_model", c.get("right_model")));
	}

	/** The details of the posted model, if it is of the posted brand. */
	private Stream<Map<String, Object>> detailsOf(Map<String, String> p) {
		return list("app_model_details").stream()
				.filter(d -> eq(d, "model_id", p.get("model")) && eq(byId("app_model", d.get("model_id")), "brand", p.get("brand")));
	}

	private Object weather(Map<String, String> p) {
		List<Map<String, Object>> forecast = list("weather"), days = new ArrayList<>();
		// Only num_of_days is read, and never more days than the data file holds. Every place
		// asked for gets the same forecast rows, dated from the local date of the machine running
		// the server, not from the place asked for.
		for (int i = 0; i < Math.min(num(p.getOrDefault("num_of_days", "1")), forecast.size()); i++) {
			Map<String, Object> day = forecast.get(i);
			days.add(reply("date", LocalDate.now().plusDays(i).toString(), "maxtempC", day.get("maxtempC"),
					"mintempC", day.get("mintempC"),
					"hourly", List.of(reply("weatherIconUrl", List.of(reply("value", icons + day.get("icon")))))));
		}
		return reply("data", reply("weather", days));
	}

	/** A straight route from origin to destination, as one step of eleven points. */
	private Object directions(Map<String, String> p) {
		String[] from = p.get("origin").split(","), to = p.get("destination").split(",");
		StringBuilder points = new StringBuilder();
		long lat = 0, lng = 0;
		for (int i = 0; i <= 10; i++) {
			long nextLat = Math.round(between(from[0], to[0], i / 10.0) * 1e5);
			long nextLng = Math.round(between(from[1], to[1], i / 10.0) * 1e5);
			encode(nextLat - lat, points);
			encode(nextLng - lng, points);
			lat = nextLat;
			lng = nextLng;
		}
		return reply("status", "OK", "routes", List.of(reply("legs", List.of(reply("steps",
				List.of(reply("polyline", reply("points", points.toString()))))))));
	}

	private static double between(String from, String to, double part) {
		double a = Double.parseDouble(from.trim());
		return a + (Double.parseDouble(to.trim()) - a) * part;
	}

	/** One value of the encoded polyline format. */
	private static void encode(long delta, StringBuilder out) {
		long value = delta < 0 ? ~(delta << 1) : delta << 1;
		for (; value >= 0x20; value >>= 5)
			out.append((char) ((0x20 | (value & 0x1f)) + 63));
		out.append((char) (value + 63));
	}

	// Users and what they post.

	private Object registration(Map<String, String> p) {
		String missing = missing(p, "username", "password", "email", "mobile");
		if (missing != null)
			return failure(missing + " is required");
		if (find("users", r -> eq(r, "email", p.get("email"))) != null)
			return failure("Email address is already registered");
		if (find("users", r -> eq(r, "mobile", p.get("mobile"))) != null)
			return failure("Mobile number is already registered");
		Map<String, String> user = new LinkedHashMap<>();
		// The app encodes these two once more than the form encoding.
		user.put("name", URLDecoder.decode(p.get("username"), UTF_8));
		user.put("password", URLDecoder.decode(p.get("password"), UTF_8));
		for (String key : new String[] {"email", "mobile", "device_token", "os_type", "address1", "birthdate", "annivdate", "city", "pin"})
			user.put(key, p.getOrDefault(key, ""));
		return reply("status", "success", "userid", add("users", user).get("id"));
	}

	private Object profile(Map<String, String> p) {
		Map<String, String> user = find("users", r -> eq(r, "id", p.get("userid")));
		String missing = missing(p, "name", "mobile");
		if (user == null)
			return failure("No such user");
		if (missing != null)
			return failure(missing + " is required");
		if (find("users", r -> r != user && eq(r, "mobile", p.get("mobile"))) != null)
			return failure("Mobile number is already registered");
		for (String key : new String[] {"name", "mobile", "birthdate", "annivdate", "city", "pin"})
			user.put(key, p.getOrDefault(key, ""));
		user.put("address1", p.getOrDefault("address", ""));
		return SUCCESS;
	}

	/** add_car and the photo upload: updates the user's car with the posted id, or with the posted registration number, or adds it. */
	private Object saveCar(Map<String, String> p, boolean photo) {
		String missing = missing(p, "userid", "regno");
		if (missing != null)
			return failure(missing + " is required");
		boolean known = missing(p, "id") == null;
		Map<String, String> car = find("cars", r -> eq(r, "userid", p.get("userid"))
				&& (known ? eq(r, "id", p.get("id")) : eq(r, "regno", p.get("regno"))));
		if (car == null && known)
			return failure("No such car");
		if (car == null)
			car = add("cars", new LinkedHashMap<>(Map.of("image", "")));
		for (String key : CAR)
			car.put(key, p.getOrDefault(key, ""));
		if (photo && p.containsKey("file")) {
			// Only the file name and the length of the uploaded part are kept. The name stored is
			// built from the record id, not from the name that was sent.
			car.put("image", "car" + car.get("id") + ".jpg");
			car.put("image_size", p.get("file_size"));
		}
		return reply("status", "success", "id", car.get("id"));
	}

	/** Adds a fill-up, or updates the user's entry with the posted id. */
	private Object addMileage(Map<String, String> p) {
		String userid = owner(p), missing = userid.isEmpty() ? "userid" : missing(p, "date", "start_reading", "end_reading");
		if (missing != null)
			return failure(missing + " is required");
		if (Double.parseDouble(p.get("end_reading")) <= Double.parseDouble(p.get("start_reading")))
			return failure("End reading must be more than the start reading");
		Map<String, String> entry = missing(p, "id") != null ? add("mileage", new LinkedHashMap<>())
				: find("mileage", r -> eq(r, "id", p.get("id")) && eq(r, "userid", userid) && !r.containsKey("deleted"));
		if (entry == null)
			return failure("No such entry");
		for (String key : MILEAGE)
			entry.put(key, p.getOrDefault(key, ""));
		// Kept as a number: a mileage of 0.0 (not calculated) reads back as "0", the app's mark of an editable entry.
		entry.put("mileage", entry.get("mileage").replaceAll("^0\\.0*$", "0"));
		entry.put("userid", userid);
		return reply("status", "success", "id", entry.get("id"));
	}

	/** Stores a form once its required fields are there. */
	private Function<Map<String, String>, Object> booking(String table, String... required) {
		return p -> {
			String missing = missing(p, required);
			if (missing != null)
				return failure(missing + " is required");
			Map<String, String> row = new LinkedHashMap<>(p);
			row.put("userid", owner(p));
			add(table, row);
			return SUCCESS;
		};
	}

	/** The posted userid, else the posted customer_id, else the registered user of the posted email. */
	private String owner(Map<String, String> p) {
		for (String key : new String[] {"userid", "customer_id"})
			if (missing(p, key) == null)
				return p.get(key);
		Map<String, String> user = find("users", r -> eq(r, "email", p.get("email")));
		return user == null ? "" : user.get("id");
	}

	private Object history(Map<String, String> p, Stream<Map<String, String>> rows, Function<Map<String, String>, Object> item) {
		if (missing(p, "userid") != null)
			return failure("userid is required");
		return reply("status", "success", "message",
				rows.filter(r -> eq(r, "userid", p.get("userid"))).map(item).collect(Collectors.toList()));
	}

	private List<Map<String, Object>> mine(String table, Map<String, String> p, String... keys) {
		return rows(table).stream().filter(r -> missing(p, "userid") == null && eq(r, "userid", p.get("userid"))
				&& !r.containsKey("deleted")).map(r -> pick(r, keys)).collect(Collectors.toList());
	}

	private String modelName(String model) {
		Map<String, Object> row = byId("app_model", model);
		return row.isEmpty() ? String.valueOf(model) : str(row.get("name"));
	}

	private String showroomId(String showroom) {
		return list("app_showroom").stream().filter(r -> eq(r, "name", showroom)).map(r -> str(r.get("id"))).findFirst()
				.orElse(String.valueOf(showroom));
	}

	/** The yearly premium: a rate of the lowest ex-showroom price of the model (a model id or name) and variant. */
	private String premium(String model, String variant) {
		String id = list("app_model").stream().filter(r -> eq(r, "id", model) || eq(r, "name", model)).map(r -> str(r.get("id")))
				.findFirst().orElse("");
		int price = prices(null, id, variant == null || variant.isEmpty() ? null : variant).stream()
				.mapToInt(r -> num(r.get("ex_showroom_price"))).min().orElse(0);
		return String.valueOf(price / 100 * num(data.get("insurance_rate_pct")));
	}

	// Small helpers.

	private List<Map<String, String>> rows(String table) {
		return tables.computeIfAbsent(table, name -> new ArrayList<>());
	}

	private Map<String, String> find(String table, Predicate<Map<String, String>> match) {
		return rows(table).stream().filter(match).findFirst().orElse(null);
	}

	/** Gives the row the next id of all tables and stores it. */
	private Map<String, String> add(String table, Map<String, String> row) {
		int id = 0;
		for (List<Map<String, String>> rows : tables.values())
			for (Map<String, String> r : rows)
				id = Math.max(id, Integer.parseInt(r.get("id")));
		row.put("id", String.valueOf(id + 1));
		rows(table).add(row);
		return row;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> list(String table) {
		return (List<Map<String, Object>>) data.get(table);
	}

	private Map<String, Object> byId(String table, Object id) {
		return list(table).stream().filter(r -> eq(r, "id", String.valueOf(id))).findFirst().orElse(Map.of());
	}

	/** A catalogue row as the app reads it: objects as JSON text, status 1 unless given. */
	private static Map<String, Object> out(Map<String, Object> row) {
		Map<String, Object> copy = new LinkedHashMap<>();
		row.forEach((key, value) -> copy.put(key, value instanceof Map ? new JSONObject((Map<?, ?>) value).toString() : value));
		copy.putIfAbsent("status", 1);
		return copy;
	}

	private static Map<String, Object> pick(Map<String, String> row, String... keys) {
		Map<String, Object> item = new LinkedHashMap<>();
		for (String key : keys)
			item.put(key, row.getOrDefault(key, ""));
		return item;
	}

	private static Map<String, Object> reply(Object... pairs) {
		Map<String, Object> reply = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2)
			reply.put((String) pairs[i], pairs[i + 1]);
		return reply;
	}

	private static Map<String, Object> failure(String errors) {
		return reply("status", "failure", "errors", errors);
	}

	/** The first of the keys that is not posted or is blank. */
	private static String missing(Map<String, String> p, String... keys) {
		for (String key : keys)
			if (p.getOrDefault(key, "").trim().isEmpty())
				return key;
		return null;
	}

	/** The first non-empty value of the keys. */
	private static String text(Map<String, String> row, String... keys) {
		for (String key : keys)
			if (!row.getOrDefault(key, "").isEmpty())
				return row.get(key);
		return "";
	}

	private static boolean eq(Map<String, ?> row, String key, String value) {
		return value != null && value.equalsIgnoreCase(String.valueOf(row.get(key)));
	}

	private static String str(Object value) {
		return String.valueOf(value);
	}

	private static int num(Object value) {
		return Integer.parseInt(str(value).trim());
	}

	private static String read(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), UTF_8);
	}

	/** The org.json tree as maps and lists. */
	private static Object plain(Object json) {
		if (json instanceof JSONObject) {
			Map<String, Object> map = new LinkedHashMap<>();
			for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, plain(((JSONObject) json).opt(key)));
			}
			return map;
		}
		if (json instanceof JSONArray) {
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < ((JSONArray) json).length(); i++)
				list.add(plain(((JSONArray) json).opt(i)));
			return list;
		}
		return json;
	}

	// Requests: query parameters, then a form-encoded or multipart body.

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		form(exchange.getRequestURI().getRawQuery(), p);
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/form-data") && boundary.find())
			multipart(new String(body, ISO_8859_1), boundary.group(1), p);
		else
			form(new String(body, UTF_8), p);
		return p;
	}

	private static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
	}

	/** Text parts become parameters; a file part gives its file name and "<name>_size". */
	private static void multipart(String body, String boundary, Map<String, String> p) {
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
			if (split < 0 || !name.find(0) || name.start() > split)
				continue;
			String head = part.substring(0, split), content = part.substring(split + 4, part.lastIndexOf("\r\n"));
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			Matcher charset = Pattern.compile("charset=([\\w.:-]+)").matcher(head);
			// A file part keeps only its file name and size in characters. Because the body was
			// read as ISO-8859-1, one character stands for one byte, so the size matches the byte
			// count of the part's content.
			if (file.find()) {
				p.put(name.group(1), file.group(1));
				p.put(name.group(1) + "_size", String.valueOf(content.length()));
			} else {
				p.put(name.group(1), new String(content.getBytes(ISO_8859_1), charset.find() ? Charset.forName(charset.group(1)) : UTF_8));
			}
		}
	}
}
