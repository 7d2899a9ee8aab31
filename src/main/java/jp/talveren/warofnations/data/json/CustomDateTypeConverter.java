/*
 * Lets LoganSquare read dates by taking the current JSON value as a string, or null for a
 * non-scalar value, and passing it to JsonParser.parseDate. Writing a Date through this converter
 * always throws UnsupportedOperationException.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.Date;

public class CustomDateTypeConverter implements TypeConverter<Date> {

    @Override
    public Date parse(com.fasterxml.jackson.core.JsonParser jp) throws IOException {
        return JsonParser.parseDate(jp.getValueAsString(null), true);
    }

    @Override
    public void serialize(Date object, String fieldName, boolean writeFieldName, JsonGenerator jsonGenerator) {
        throw new UnsupportedOperationException();
    }

}
