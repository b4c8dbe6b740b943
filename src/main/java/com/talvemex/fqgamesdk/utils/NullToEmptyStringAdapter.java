/*
 * Gson adapter that turns JSON null into "" when reading and turns a Java null into "" when
 * writing. The two raw TypeAdapter overrides hand off to the typed string methods.
 */
package com.talvemex.fqgamesdk.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NullToEmptyStringAdapter extends TypeAdapter {
    @Override
    public Object read(JsonReader reader) throws IOException {
        return readString(reader);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        // Any non-String value fails this cast with a ClassCastException.
        writeString(writer, (String) value);
    }

    public String readString(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        // JsonReader.nextString also accepts numeric tokens and returns them as text, but throws
        // on booleans, arrays and objects.
        return in.nextString();
    }

    public void writeString(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.value("");
            return;
        }
        out.value(value);
    }
}
