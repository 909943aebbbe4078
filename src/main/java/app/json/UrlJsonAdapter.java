/*
 * A Moshi JsonAdapter in which each fromJson consumes exactly one token from the reader and each
 * toJson writes exactly one value, so a URL field maps to one JSON string or null.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads a java.net.URL from its JSON string and writes it back as that string; null stays null.
 */
final class UrlJsonAdapter extends JsonAdapter<URL> {

    @Override
    public URL fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            // nextNull consumes the null token, so the reader moves past it, and the method
            // returns null.
            return reader.nextNull();
        }
        String value = reader.nextString();
        try {
            return new URL(value);
        } catch (MalformedURLException e) {
            // A string that URL cannot parse, such as "abc" with no protocol, fails the read with
            // the JSON path in the message and the parse error as the cause.
            throw new JsonDataException("Expected a URL but was " + value + " at path " + reader.getPath(), e);
        }
    }

    @Override
    public void toJson(JsonWriter writer, URL value) throws IOException {
        if (value == null) {
            // A null URL is written as JSON null, which mirrors the read side.
            writer.nullValue();
        } else {
            writer.value(value.toString());
        }
    }
}
