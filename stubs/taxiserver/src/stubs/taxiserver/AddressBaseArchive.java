// Part of the stand-in for the taxi company's server, which can't be had here (see TaxiServer).
package stubs.taxiserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lime.taxi.key.lib.dao.addressbase.protobuf.AddressDetailBuildingProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.AddressDetailPlaceProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.AddressDetailProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.BuildingProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.CityProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.PlaceProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.PlacesCatProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.UlicaCatProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.UlicaProto;

/**
 * The districts' address bases (getadb), built from stubs/taxiserver/data/addressbase.json as the
 * app reads them: nine protobuf lists (the .dat entries of a zip, messages of the app's
 * src/main/proto), the zip encrypted with DES under the archive key the app decrypts with.
 */
class AddressBaseArchive {

	private static final String KEY = "CHANGEME";

	private final Map<Integer, byte[]> archives = new ConcurrentHashMap<>();

	AddressBaseArchive(TaxiServer server, File data) throws IOException, GeneralSecurityException {
		load(server.mapper().readTree(data));
		// a test may give districts another base, as in the data file: {"<district>": {...}}
		server.adminSetting("addressbase", bases -> {
			try {
				load(server.mapper().readTree(bases));
			} catch (IOException | GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		});
		server.handle("getadb", request -> {
			byte[] archive = archives.get(request.asInt());
			if (archive == null) throw new TaxiServer.PublicError("PublicException", "Для района нет адресной базы");
			return server.mapper().createObjectNode().put("data", archive);
		});
	}

	private synchronized void load(JsonNode bases) throws IOException, GeneralSecurityException {
		for (Iterator<Map.Entry<String, JsonNode>> it = bases.fields(); it.hasNext(); ) {
			Map.Entry<String, JsonNode> district = it.next();
			archives.put(Integer.valueOf(district.getKey()), archive(district.getValue()));
		}
	}

	/** The archive's md5 as the config gives it, hex; null for a district without a base. */
	String md5(int district) {
		byte[] archive = archives.get(district);
		if (archive == null) return null;
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(archive)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] archive(JsonNode base) throws IOException, GeneralSecurityException {
		Message.Builder[] lists = {CityProto.CityPBList.newBuilder(), UlicaCatProto.UlicaCatPBList.newBuilder(),
				UlicaProto.UlicaPBList.newBuilder(), PlacesCatProto.PlacesCatPBList.newBuilder(),
				BuildingProto.BuildingPBList.newBuilder(), PlaceProto.PlacePBList.newBuilder(),
				AddressDetailProto.AddressDetailPBList.newBuilder(),
				AddressDetailBuildingProto.AddressDetailBuildingPBList.newBuilder(),
				AddressDetailPlaceProto.AddressDetailPlacePBList.newBuilder()};
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
			for (Message.Builder list : lists) {
				// each list holds one repeated field, named as the entry: city -> city.dat
				FieldDescriptor items = list.getDescriptorForType().getFields().get(0);
				for (JsonNode row : base.path(items.getName())) list.addRepeatedField(items, message(list.newBuilderForField(items), row));
				zip.putNextEntry(new ZipEntry(items.getName() + ".dat"));
				list.build().writeTo(zip);
				zip.closeEntry();
			}
		}
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "DES"));
		return cipher.doFinal(zipped.toByteArray());
	}

	/** One row of the data file as the message: each JSON field sets the field of that name. */
	private static Message message(Message.Builder builder, JsonNode row) {
		for (FieldDescriptor field : builder.getDescriptorForType().getFields()) {
			JsonNode value = row.get(field.getName());
			if (value == null) continue;
			switch (field.getJavaType()) {
				case INT: builder.setField(field, value.asInt()); break;
				case DOUBLE: builder.setField(field, value.asDouble()); break;
				case BOOLEAN: builder.setField(field, value.asBoolean()); break;
				default: builder.setField(field, value.asText());
			}
		}
		return builder.build();
	}
}
