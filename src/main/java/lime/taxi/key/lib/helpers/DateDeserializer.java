/*
 * Reads JSON date strings in the fixed pattern below, in the default time zone, and turns parse
 * failures into an unchecked IllegalArgumentException.
 */
package lime.taxi.key.lib.helpers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDeserializer extends JsonDeserializer<Date> {
	static String datePattern = "yyyy-MM-dd HH:mm:ss";
	@Override
	public Date deserialize(JsonParser jp,DeserializationContext ctxt) throws IOException {
		return parseDate(jp, ctxt);
	}
	public Date parseDate (JsonParser jp,DeserializationContext ctxt) throws IOException {
		// A new formatter per call, since SimpleDateFormat keeps mutable state and is not safe to
		// share across threads.
		SimpleDateFormat sdf = new SimpleDateFormat (datePattern);
		try {
			return sdf.parse(jp.getText());
		} catch (ParseException e) {
			 throw new IllegalArgumentException(e);
		}
       
    }
}
