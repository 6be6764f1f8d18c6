// Part of the stand-in for the taxi company's server, which can't be had here (see TaxiServer).
package stubs.taxiserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The districts' cars (stubs/taxiserver/data/fleet.json): each with its driver, where it stands,
 * and a picture, a 64x64 PNG in the car's colour; a car is free until the dispatcher gives it an
 * order. The data file also says which districts offer a car for the user's confirmation.
 */
class Fleet {

	/** Speed of a car in town, km a minute. */
	static final double KM_A_MINUTE = 0.5;

	static class Car {
		final int district;
		final JsonNode data;
		final byte[] picture;
		double lat;
		double lon;
		/** The order the car serves, or null while it is free. */
		String order;

		Car(int district, JsonNode data) throws IOException {
			this.district = district;
			this.data = data;
			lat = data.get("lat").asDouble();
			lon = data.get("lon").asDouble();
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.decode(data.get("rgb").asText()).getRGB();
			for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			picture = png.toByteArray();
		}

		int idx() {
			return data.get("idx").asInt();
		}
	}

	private final TaxiServer server;
	private final Map<Integer, Car> cars = new HashMap<>();
	private final Map<Integer, Boolean> confirmAuto = new HashMap<>();

	Fleet(TaxiServer server, File data) throws IOException {
		this.server = server;
		for (Iterator<Map.Entry<String, JsonNode>> it = server.mapper().readTree(data).fields(); it.hasNext(); ) {
			Map.Entry<String, JsonNode> district = it.next();
			int idx = Integer.parseInt(district.getKey());
			confirmAuto.put(idx, district.getValue().path("confirmAuto").asBoolean());
			for (JsonNode car : district.getValue().get("cars")) cars.put(car.get("idx").asInt(), new Car(idx, car));
		}
		server.handle("getautoimage", request -> {
			server.registration.requireUser(request.get("authRec"));
			Car car = cars.get(request.path("autoId").asInt());
			if (car == null) throw new TaxiServer.PublicError("PublicException", "Нет такой машины");
			return car.picture;
		});
	}

	/** True where the district's dispatcher offers the car found to the user before sending it. */
	boolean confirmAuto(int district) {
		return Boolean.TRUE.equals(confirmAuto.get(district));
	}

	Collection<Car> all() {
		return cars.values();
	}

	/** The district's free cars within km of the point, the nearest first, but those excluded. */
	synchronized List<Car> freeNear(int district, double lat, double lon, double km, Collection<Integer> excluded) {
		List<Car> found = new ArrayList<>();
		for (Car car : cars.values()) {
			if (car.district == district && car.order == null && !excluded.contains(car.idx())
					&& distance(car.lat, car.lon, lat, lon) <= km) found.add(car);
		}
		found.sort(Comparator.comparingDouble(car -> distance(car.lat, car.lon, lat, lon)));
		return found;
	}

	/** Gives the car to the order when it is free; false when another order has it. */
	synchronized boolean take(Car car, String order) {
		if (car.order != null) return false;
		car.order = order;
		return true;
	}

	synchronized void release(Car car) {
		if (car != null) car.order = null;
	}

	Car car(int idx) {
		return cars.get(idx);
	}

	/** The car as the protocol's AutoInfo, km and minutes from the point it is going to. */
	ObjectNode autoInfo(Car car, double km) {
		ObjectNode info = server.mapper().createObjectNode();
		for (String field : new String[]{"idx", "auto_model", "auto_color", "auto_number", "year", "voditelname",
				"voditel_phone", "rating", "ratingcnt"}) {
			info.set(field, car.data.get(field));
		}
		info.put("waiting", minutes(km));
		info.put("distance", Math.round(km * 10) / 10.0);
		info.set("coord", point(car.lat, car.lon));
		return info;
	}

	ObjectNode point(double lat, double lon) {
		return server.mapper().createObjectNode().put("lat", lat).put("lon", lon);
	}

	/** Minutes a car needs for km; 0 when it is there. */
	static int minutes(double km) {
		return km < 0.05 ? 0 : (int) Math.ceil(km / KM_A_MINUTE);
	}

	/** The great-circle distance in km. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
