/*
 * Writes dates as JSON strings in the same pattern that DateDeserializer reads, so the two
 * round-trip to the second in the default time zone.
 */
package lime.taxi.key.lib.helpers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateSerializer extends JsonSerializer<Date> {
	static String datePattern = "yyyy-MM-dd HH:mm:ss";
	@Override
	public void serialize(Date value, JsonGenerator g,SerializerProvider provider) throws IOException {
		 writeDate(value, g, provider);
	}
	
	public void writeDate(Date value, JsonGenerator gen,SerializerProvider provider) throws IOException {
       String toSerialize = formatDate(value);
		gen.writeString(toSerialize);
    }

	public static String formatDate(Date date) {
		// A fresh formatter per call lets this static helper run on several threads at once; a
		// null date gives null.
		SimpleDateFormat sdf = new SimpleDateFormat (datePattern);
		return date == null ? null:sdf.format(date);
	}
}
