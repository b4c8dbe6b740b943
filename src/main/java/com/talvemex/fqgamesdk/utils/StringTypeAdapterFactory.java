/*
 * Gson factory that returns a new NullToEmptyStringAdapter for String-typed values and null for
 * every other type, which makes Gson use its other adapters.
 */
package com.talvemex.fqgamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StringTypeAdapterFactory<T> implements TypeAdapterFactory {
    public StringTypeAdapterFactory() {
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The raw type must be exactly String.
        if (type.getRawType() == String.class) {
            return (TypeAdapter<T>) new NullToEmptyStringAdapter();
        }
        return null;
    }
}
