// Part of the stand-in for the taxi company's server, which can't be had here (see TaxiServer).
package stubs.taxiserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The orders: the estimate of an order being composed (checkorderparams), its creation
 * (createorder), and then the dispatcher, who moves each order on by the server's own clock: it
 * searches the nearest free car, offers it where the district asks for confirmation, sends it to
 * the pickup (distance and minutes shrinking), marks it arrived, waits for the user (who says so
 * with doconfirmautoarrived), drives the route recording the track, and ends the trip with its
 * cost. The user may turn an offered car down (doreject); the app's cancel is its own, the server
 * goes on with the order. Every change goes to the user's app as a push to the token it sent, through
 * the push service's stand-in: a line in the push outbox (target/taxiserver-pushes.txt), from which a
 * test delivers it to the app as the push service would.
 *
 * A step of the dispatcher takes DEFAULT_STEP_MS; a test may set it: POST /admin/dispatchstep.
 * The dispatcher's message to a user is POST /admin/message with "phone\ntitle\nbody".
 */
class Orders {

	static final long DEFAULT_STEP_MS = 20000;
	/** How far the nearest cars are looked for, km. */
	private static final double NEAR_KM = 5;
	/** How long a search finds no free car, or an offer gets no answer, before the order is given up. */
	private static final int PATIENCE_STEPS = 3;
	private static final long PATIENCE_MS = 60000;
	private static final int ARRIVING_STEPS = 3;
	private static final int TRIP_STEPS = 4;
	private static final int POINTS_A_STEP = 3;
	/** A pre-order is dispatched this long before its time. */
	private static final long PREORDER_LEAD_MS = 20 * 60000;

	private static final int SEARCHING = 1, OFFERED = 2, ARRIVING = 3, ARRIVED = 4, TRIP = 5, ENDED = 61, CANCELLED = 7, PAID = 63;

	private final TaxiServer server;
	private final Fleet fleet;
	private final File pushes;
	/** District to its tariff options. */
	private final Map<Integer, JsonNode> tariffs = new HashMap<>();
	/** District to the address base's buildings, places and cities: type, then idx, to its row. */
	private final Map<Integer, Map<String, Map<Integer, JsonNode>>> places = new HashMap<>();
	private final Map<String, Order> orders = new HashMap<>();
	private volatile long stepMs = DEFAULT_STEP_MS;
	private int lastIdx = 1000;
	private long lastTimestamp;

	/** A point of the route, as the request named it. */
	static class Stop {
		final double lat;
		final double lon;
		final String text;
		final JsonNode serialized;

		Stop(double lat, double lon, String text, JsonNode serialized) {
			this.lat = lat;
			this.lon = lon;
			this.text = text;
			this.serialized = serialized;
		}
	}

	class Order {
		final String refId;
		final String phone;
		final int district;
		final int idx = ++lastIdx;
		final JsonNode request;
		final JsonNode option;
		final List<Stop> route;
		final Date endtime;
		int state = SEARCHING;
		Fleet.Car car;
		final Set<Integer> rejected = new HashSet<>();
		/** Steps spent in the current state. */
		int steps;
		long lastStepAt = System.currentTimeMillis();
		final List<long[]> trackTimes = new ArrayList<>();
		final List<double[]> track = new ArrayList<>();
		String cancelReason;
		ObjectNode tripInfo;
		/** The user heard that the car arrived and is coming out. */
		boolean arrivalConfirmed;

		Order(String phone, int district, JsonNode request, JsonNode option, List<Stop> route, Date endtime) {
			this.refId = request.get("refId").asText();
			this.phone = phone;
			this.district = district;
			this.request = request;
			this.option = option;
			this.route = route;
			this.endtime = endtime;
		}

		Stop pickup() {
			return route.get(0);
		}
	}

	Orders(TaxiServer server, Fleet fleet, File tariffsFile, File addressBases, File pushes) throws IOException {
		this.server = server;
		this.fleet = fleet;
		this.pushes = pushes;
		for (Iterator<Map.Entry<String, JsonNode>> it = server.mapper().readTree(tariffsFile).fields(); it.hasNext(); ) {
			Map.Entry<String, JsonNode> district = it.next();
			tariffs.put(Integer.valueOf(district.getKey()), district.getValue());
		}
		for (Iterator<Map.Entry<String, JsonNode>> it = server.mapper().readTree(addressBases).fields(); it.hasNext(); ) {
			Map.Entry<String, JsonNode> district = it.next();
			Map<String, Map<Integer, JsonNode>> byType = new HashMap<>();
			for (String type : new String[]{"building", "place", "city", "ulica"}) {
				Map<Integer, JsonNode> rows = new HashMap<>();
				for (JsonNode row : district.getValue().path(type)) rows.put(row.get("idx").asInt(), row);
				byType.put(type, rows);
			}
			places.put(Integer.valueOf(district.getKey()), byType);
		}
		server.handle("checkorderparams", this::checkOrderParams);
		server.handle("createorder", this::createOrder);
		server.handle("getorderinfo", request -> {
			Order order = order(request);
			synchronized (this) {
				return order == null ? null : info(order, false);
			}
		});
		server.handle("doconfirm", this::confirm);
		server.handle("doreject", this::reject);
		server.handle("doconfirmautoarrived", request -> {
			Order order = order(request);
			synchronized (this) {
				if (order == null || order.state != ARRIVED) return answer(false, "Машина ещё не подъехала");
				order.arrivalConfirmed = true;
			}
			return answer(true, null);
		});
		server.handle("gettrackdata", this::trackData);
		server.handle("getorderimage", request -> {
			Order order;
			synchronized (this) {
				order = orders.get(request.path("refid").asText());
			}
			if (order == null || order.car == null) throw new TaxiServer.PublicError("PublicException", "У заказа нет машины");
			return order.car.picture;
		});
		server.adminSetting("dispatchstep", value -> stepMs = Long.parseLong(value));
		server.adminSetting("message", value -> {
			String[] lines = value.split("\n", 3);
			ObjectNode data = server.mapper().createObjectNode();
			data.put("payloadtype", "1").put("title", lines[1]).put("body", lines.length > 2 ? lines[2] : "");
			push(lines[0], data);
		});
		Executors.newSingleThreadScheduledExecutor(runnable -> {
			Thread thread = new Thread(runnable, "dispatcher");
			thread.setDaemon(true);
			return thread;
		}).scheduleWithFixedDelay(this::tick, 100, 100, TimeUnit.MILLISECONDS);
	}

	private ObjectNode answer(boolean success, String refusal) {
		ObjectNode answer = server.mapper().createObjectNode();
		answer.put("success", success);
		answer.put("msg", success ? null : refusal);
		return answer;
	}

	/** The user's order that the request names, or null. */
	private synchronized Order order(JsonNode request) {
		String phone = server.registration.requireUser(request.get("authRec"));
		Order order = orders.get(request.path("refId").asText());
		return order != null && order.phone.equals(phone) ? order : null;
	}

	// The route

	/**
	 * The request's addresses as points: those of the address base by their idx in the district's
	 * base, the others by the coordinates they carry. Empty addresses are left out.
	 */
	private List<Stop> route(int district, JsonNode addresses) {
		List<Stop> route = new ArrayList<>();
		Map<String, Map<Integer, JsonNode>> base = places.getOrDefault(district, new HashMap<>());
		for (JsonNode address : addresses) {
			String type = address.path("type").asText();
			JsonNode row = base.getOrDefault(type, new HashMap<>()).get(address.path("idx").asInt());
			if (row != null) {
				String text = row.path("name").asText();
				if ("building".equals(type)) {
					JsonNode street = base.get("ulica").get(row.path("idx_street").asInt());
					text = (street == null ? "" : street.path("name").asText() + ", ") + text;
				}
				route.add(new Stop(row.get("latitude").asDouble(), row.get("longitude").asDouble(), text, address));
			} else if (address.hasNonNull("latitude") && address.hasNonNull("longitude")) {
				String text = address.path("name").asText(null);
				if (text == null) text = address.hasNonNull("place") ? address.get("place").asText()
						: (address.path("street").asText("") + " " + address.path("building").asText("")).trim();
				route.add(new Stop(address.get("latitude").asDouble(), address.get("longitude").asDouble(), text, null));
			}
		}
		return route;
	}

	/** The straight-line km between the route's consecutive points. */
	private static double km(List<Stop> route) {
		double km = 0;
		for (int i = 1; i < route.size(); i++) {
			km += Fleet.distance(route.get(i - 1).lat, route.get(i - 1).lon, route.get(i).lat, route.get(i).lon);
		}
		return km;
	}

	// Costs

	private JsonNode options(int district) {
		JsonNode options = tariffs.get(district);
		if (options == null) throw new TaxiServer.PublicError("PublicException", "Район не обслуживается");
		return options;
	}

	/** The features the user switched on, by name. */
	private static Set<String> chosenFeatures(JsonNode request) {
		Set<String> chosen = new HashSet<>();
		for (JsonNode feature : request.path("featureInfoList")) {
			if (feature.path("value").asBoolean()) chosen.add(feature.path("name").asText());
		}
		return chosen;
	}

	/** The coupon's discount in percent, when the district's config has the coupon. */
	private double couponPercent(int district, JsonNode couponId) {
		if (couponId == null || couponId.isNull()) return 0;
		for (JsonNode coupon : server.district(district).path("config").path("couponList")) {
			if (coupon.path("idx").asLong() == couponId.asLong()) return coupon.path("nominal").asDouble();
		}
		return 0;
	}

	/** The option's cost for km of route, with the chosen features, less the coupon. */
	private double cost(JsonNode option, double km, Set<String> features, double couponPercent) {
		double cost = Math.max(option.get("minCost").asDouble(), option.get("base").asDouble() + option.get("perKm").asDouble() * km);
		for (JsonNode feature : option.path("features")) {
			if (features.contains(feature.get("name").asText())) cost += feature.get("cost").asDouble();
		}
		return Math.round(cost * (100 - couponPercent) / 100);
	}

	/** The option's estimate for the user whose bonus balance is bonusSum. */
	private ObjectNode estimate(int district, JsonNode option, double km, JsonNode request, double bonusSum) {
		Set<String> features = chosenFeatures(request);
		double cost = cost(option, km, features, couponPercent(district, request.get("couponid")));
		boolean bonusEnabled = server.district(district).path("config").path("bonusEnabled").asBoolean();
		ObjectNode estimate = server.mapper().createObjectNode();
		estimate.set("optionid", option.get("optionid"));
		estimate.set("optionname", option.get("optionname"));
		estimate.set("tariffname", option.get("tariffname"));
		estimate.put("cost", cost);
		estimate.put("fixedCost", false);
		estimate.put("requiredAddressTo", option.path("requiredAddressTo").asBoolean());
		ObjectNode bonus = estimate.putObject("bonusInfo");
		bonus.put("bonusPayEnabled", bonusEnabled && bonusSum > 0);
		bonus.put("bonusPayInfo", "Оплатить часть поездки бонусами.");
		bonus.put("bonusPayErrorMsg", bonusSum > 0 ? null : " На вашем счету пока нет бонусов.");
		bonus.put("bonusAccInfo", bonusEnabled ? "+" + Math.round(cost * 0.05) + " бонусов за поездку" : null);
		ArrayNode list = estimate.putArray("featureInfoList");
		for (JsonNode feature : option.path("features")) {
			ObjectNode f = list.addObject();
			f.set("name", feature.get("name"));
			f.set("comment", feature.get("comment"));
			f.set("cost", feature.get("cost"));
			f.put("value", features.contains(feature.get("name").asText()));
		}
		return estimate;
	}

	private static Date endtime(JsonNode request) {
		JsonNode endtime = request.get("endtime");
		if (endtime == null || endtime.isNull()) return null;
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endtime.asText());
		} catch (ParseException e) {
			throw new TaxiServer.PublicError("PublicException", "Неверное время заказа");
		}
	}

	private Object checkOrderParams(JsonNode request) {
		double bonusSum = server.registration.bonuses.getOrDefault(server.registration.requireUser(request.get("authRec")), 0.0);
		int district = request.path("authRec").path("districtIdx").asInt();
		List<Stop> route = route(district, request.path("addressList"));
		boolean predvar = endtime(request) != null;
		ObjectNode answer = server.mapper().createObjectNode();
		answer.put("ispredvar", predvar);
		ArrayNode estimates = answer.putArray("estimCostList");
		for (JsonNode option : options(district)) {
			if (!predvar || option.path("predvar").asBoolean()) estimates.add(estimate(district, option, km(route), request, bonusSum));
		}
		ArrayNode nearest = answer.putArray("nearestAutos");
		if (!route.isEmpty()) {
			Stop pickup = route.get(0);
			synchronized (this) {
				for (Fleet.Car car : fleet.freeNear(district, pickup.lat, pickup.lon, NEAR_KM, new HashSet<>())) {
					if (nearest.size() < 5) nearest.add(fleet.autoInfo(car, Fleet.distance(car.lat, car.lon, pickup.lat, pickup.lon)));
				}
			}
		}
		answer.put("predlagdogovorblock", false);
		return answer;
	}

	private Object createOrder(JsonNode request) throws IOException {
		String phone = server.registration.requireUser(request.get("authRec"));
		int district = request.path("authRec").path("districtIdx").asInt();
		String refId = request.path("refId").asText("");
		if (refId.isEmpty()) return answer(false, "Заказ без номера");
		synchronized (this) {
			if (orders.containsKey(refId)) return answer(orders.get(refId).phone.equals(phone), "Заказ с таким номером уже есть");
		}
		List<Stop> route = route(district, request.path("addressList"));
		if (route.isEmpty()) return answer(false, "Укажите адрес подачи");
		Date endtime = endtime(request);
		if (endtime != null && endtime.before(new Date())) return answer(false, "Время подачи уже прошло");
		JsonNode option = null;
		for (JsonNode o : options(district)) {
			if (option == null && (!request.hasNonNull("optionid") || o.get("optionid").asInt() == request.get("optionid").asInt())) option = o;
		}
		if (option == null) return answer(false, "Такого тарифа нет");
		if (endtime != null && !option.path("predvar").asBoolean())
			return answer(false, "Тариф «" + option.get("optionname").asText() + "» не принимает предварительных заказов");
		if (option.path("requiredAddressTo").asBoolean() && route.size() < 2)
			return answer(false, "Для тарифа «" + option.get("optionname").asText() + "» укажите адрес назначения");
		synchronized (this) {
			Order order = new Order(phone, district, request, option, route, endtime);
			if (request.hasNonNull("toAutoId")) {
				Fleet.Car car = fleet.car(request.get("toAutoId").asInt());
				if (car == null || car.district != district || !fleet.take(car, refId)) return answer(false, "Эта машина уже занята");
				// the user chose the car and confirmed it: it sets off at once
				order.car = car;
				order.state = ARRIVING;
			}
			orders.put(refId, order);
			push(order);
		}
		return answer(true, null);
	}

	// What the user does

	private Object confirm(JsonNode request) {
		Order order = order(request);
		synchronized (this) {
			if (order == null || order.state != OFFERED) return answer(false, "Машина больше не предлагается");
			setState(order, ARRIVING);
			push(order);
		}
		return answer(true, null);
	}

	/** The user turns the offered car down: the next nearest free one is offered, else the search goes on. */
	private Object reject(JsonNode request) {
		Order order = order(request);
		synchronized (this) {
			if (order == null || order.state != OFFERED) return answer(false, "Машина больше не предлагается");
			order.rejected.add(order.car.idx());
			fleet.release(order.car);
			order.car = null;
			setState(order, SEARCHING);
			offer(order);
			push(order);
		}
		return answer(true, null);
	}

	private Object trackData(JsonNode request) {
		Order order = order(request);
		if (order == null) return server.trips.track(request);
		long after = request.path("lastTimestamp").asLong(0);
		ObjectNode answer = server.mapper().createObjectNode();
		ArrayNode coords = answer.putArray("coords");
		long last = after;
		if (order != null) {
			synchronized (this) {
				for (int i = 0; i < order.track.size(); i++) {
					if (order.trackTimes.get(i)[0] > after) {
						coords.add(fleet.point(order.track.get(i)[0], order.track.get(i)[1]));
						last = order.trackTimes.get(i)[0];
					}
				}
			}
		}
		answer.put("lastTimestamp", last);
		return answer;
	}

	// Payment (see Payments)

	/** The user's order that the request names, while its trip's cost awaits payment; else null. */
	synchronized Order unpaid(JsonNode request) {
		Order order = order(request);
		return order != null && order.state == ENDED ? order : null;
	}

	/** The order is paid: it is closed, as the protocol's code 63 says; the trip's bonuses go to the user's balance. */
	synchronized void paid(Order order) {
		if (order.state != ENDED) return;
		order.tripInfo.put("balanceBonus", server.registration.bonuses.merge(order.phone, order.tripInfo.path("bonusAccSum").asDouble(), Double::sum));
		setState(order, PAID);
		push(order);
	}

	// The dispatcher

	private void setState(Order order, int state) {
		order.state = state;
		order.steps = 0;
		order.lastStepAt = System.currentTimeMillis();
	}

	private void cancel(Order order, String reason) {
		fleet.release(order.car);
		order.cancelReason = reason;
		setState(order, CANCELLED);
		push(order);
	}

	/** Gives the order the nearest free car: offered where the district asks for it, else sent. */
	private void offer(Order order) {
		List<Fleet.Car> free = fleet.freeNear(order.district, order.pickup().lat, order.pickup().lon, NEAR_KM, order.rejected);
		if (free.isEmpty() || !fleet.take(free.get(0), order.refId)) return;
		order.car = free.get(0);
		setState(order, fleet.confirmAuto(order.district) ? OFFERED : ARRIVING);
	}

	private synchronized void tick() {
		long now = System.currentTimeMillis();
		for (Order order : orders.values()) {
			if (order.state > TRIP || now - order.lastStepAt < stepMs) continue;
			order.lastStepAt = now;
			order.steps++;
			try {
				step(order);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private void step(Order order) {
		switch (order.state) {
			case SEARCHING:
				if (order.endtime != null && order.endtime.getTime() - System.currentTimeMillis() > PREORDER_LEAD_MS) return;
				offer(order);
				if (order.car != null) push(order);
				else if (patienceOver(order)) cancel(order, "Нет свободных машин");
				break;
			case OFFERED:
				if (patienceOver(order)) cancel(order, "Машина не дождалась подтверждения");
				break;
			case ARRIVING: {
				// the car covers an equal part of the way each step
				Stop pickup = order.pickup();
				double part = 1.0 / (ARRIVING_STEPS - order.steps + 1);
				order.car.lat += (pickup.lat - order.car.lat) * part;
				order.car.lon += (pickup.lon - order.car.lon) * part;
				if (order.steps >= ARRIVING_STEPS) setState(order, ARRIVED);
				push(order);
				break;
			}
			case ARRIVED:
				// the trip starts once the user comes out: after the user's word, else after a while
				if (!order.arrivalConfirmed && order.steps < PATIENCE_STEPS) return;
				setState(order, TRIP);
				record(order, order.car.lat, order.car.lon);
				push(order);
				break;
			case TRIP:
				drive(order);
				break;
			default:
		}
	}

	private boolean patienceOver(Order order) {
		return order.steps >= PATIENCE_STEPS && order.steps * stepMs >= PATIENCE_MS;
	}

	/** The trip's way: the route, or with no destination a drive of a few km. */
	private static List<Stop> way(Order order) {
		List<Stop> way = new ArrayList<>(order.route);
		if (way.size() < 2) way.add(new Stop(order.pickup().lat + 0.012, order.pickup().lon + 0.018, null, null));
		return way;
	}

	/** One step of the trip: the car drives on along the way, its points recorded; at the end the trip's cost is set. */
	private void drive(Order order) {
		List<Stop> way = way(order);
		double total = km(way);
		for (int i = 1; i <= POINTS_A_STEP; i++) {
			double[] at = along(way, total * (order.steps - 1 + (double) i / POINTS_A_STEP) / TRIP_STEPS);
			order.car.lat = at[0];
			order.car.lon = at[1];
			record(order, at[0], at[1]);
		}
		if (order.steps >= TRIP_STEPS) {
			fleet.release(order.car);
			order.tripInfo = tripInfo(order, way, total);
			server.trips.add(order.phone, order.tripInfo);
			setState(order, ENDED);
		}
		push(order);
	}

	private static double[] along(List<Stop> way, double km) {
		for (int i = 1; i < way.size(); i++) {
			Stop a = way.get(i - 1);
			Stop b = way.get(i);
			double leg = Fleet.distance(a.lat, a.lon, b.lat, b.lon);
			if (km <= leg || i == way.size() - 1) {
				double t = leg == 0 ? 1 : Math.min(1, km / leg);
				return new double[]{a.lat + (b.lat - a.lat) * t, a.lon + (b.lon - a.lon) * t};
			}
			km -= leg;
		}
		return new double[]{way.get(0).lat, way.get(0).lon};
	}

	private void record(Order order, double lat, double lon) {
		lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
		order.track.add(new double[]{lat, lon});
		order.trackTimes.add(new long[]{lastTimestamp});
	}

	/** The trip's cost; an order sent with bonuses pays what it can of it from the user's balance, the rest is paid in money. */
	private ObjectNode tripInfo(Order order, List<Stop> way, double km) {
		double coupon = couponPercent(order.district, order.request.get("couponid"));
		double full = cost(order.option, km, chosenFeatures(order.request), 0);
		double cost = cost(order.option, km, chosenFeatures(order.request), coupon);
		double bonusPaySum = order.request.path("withbonus").asBoolean() ? Math.min(server.registration.bonuses.getOrDefault(order.phone, 0.0), cost) : 0;
		ObjectNode trip = server.mapper().createObjectNode();
		trip.put("refid", order.refId);
		trip.put("endtime", (String) format(new Date(), false));
		trip.put("cost", cost);
		trip.put("costWithoutBonus", cost - bonusPaySum);
		trip.put("couponValue", full - cost);
		trip.put("bonusPaySum", bonusPaySum);
		trip.put("bonusAccSum", server.district(order.district).path("config").path("bonusEnabled").asBoolean() ? Math.round(cost * 0.05) : 0);
		trip.put("balanceBonus", server.registration.bonuses.merge(order.phone, 0.0 - bonusPaySum, Double::sum));
		trip.put("distance", Math.round(km * 10) / 10.0);
		trip.put("time", Math.ceil(km / Fleet.KM_A_MINUTE));
		trip.set("addressList", addresses(way));
		ArrayNode coords = trip.putArray("coords");
		for (double[] point : order.track) coords.add(fleet.point(point[0], point[1]));
		return trip;
	}

	// What the user is told

	private ArrayNode addresses(List<Stop> stops) {
		ArrayNode list = server.mapper().createArrayNode();
		for (Stop stop : stops) {
			ObjectNode address = list.addObject();
			address.put("address", stop.text);
			address.set("coord", fleet.point(stop.lat, stop.lon));
			if (stop.serialized != null) address.set("serAddress", stop.serialized);
		}
		return list;
	}

	private static Object format(Date date, boolean millis) {
		return date == null ? null : millis ? (Object) date.getTime() : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * The order as the protocol's ParamRespOrderInfo; a push's copy gives its times in ms, as a
	 * push payload is read without the app's date format.
	 */
	private ObjectNode info(Order order, boolean millis) {
		JsonNode request = order.request;
		ObjectNode info = server.mapper().createObjectNode();
		info.put("refId", order.refId);
		info.put("idx", order.idx);
		info.put("state", order.state);
		info.put("predvar", order.endtime != null);
		info.set("endtime", server.mapper().valueToTree(format(order.endtime, millis)));
		info.set("optionname", order.option.get("optionname"));
		info.set("tariffname", order.option.get("tariffname"));
		info.set("couponid", request.get("couponid"));
		info.put("isbonustrip", request.path("withbonus").asBoolean());
		info.put("withcardpayment", request.path("withcardpayment").asBoolean());
		info.put("cancel_reason", order.cancelReason);
		if (order.car != null && order.state != CANCELLED) {
			info.set("autoinfo", fleet.autoInfo(order.car, order.state == TRIP || order.state == ENDED || order.state == PAID ? 0
					: Fleet.distance(order.car.lat, order.car.lon, order.pickup().lat, order.pickup().lon)));
		}
		if (order.tripInfo != null) {
			ObjectNode trip = order.tripInfo.deepCopy();
			if (millis) trip.put("endtime", order.lastStepAt);
			info.set("tripInfo", trip);
		}
		info.set("addressList", addresses(order.route));
		if (order.state == SEARCHING) {
			ArrayNode autos = info.putArray("autoOnMap");
			for (Fleet.Car car : fleet.freeNear(order.district, order.pickup().lat, order.pickup().lon, NEAR_KM, new HashSet<>())) {
				autos.addObject().set("coord", fleet.point(car.lat, car.lon));
			}
		}
		return info;
	}

	/** The push of the order's change: its info as the app's order update (payload type 3). */
	private void push(Order order) {
		ObjectNode data = server.mapper().createObjectNode();
		data.put("payloadtype", "3");
		data.put("title", "Заказ №" + order.idx);
		try {
			data.put("payload", server.mapper().writeValueAsString(info(order, true)));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		push(order.phone, data);
	}

	/**
	 * Sends the push to the token the user's app sent: a line of the push outbox, {"to": token, "data":
	 * the message's data}. A user whose app sent none gets no pushes.
	 */
	private synchronized void push(String phone, ObjectNode data) {
		String token = server.registration.pushTokens.get(phone);
		if (token == null) return;
		ObjectNode line = server.mapper().createObjectNode();
		line.put("to", token);
		line.set("data", data);
		pushes.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(pushes, true), StandardCharsets.UTF_8)) {
			out.write(server.mapper().writeValueAsString(line) + "\n");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
