/*
 * Supplies one lazily built Gson instance with custom encodings. Enums are written as their index
 * in the constant list, and booleans are written as 1 or 0 and read leniently. Each typeAdapters
 * entry makes its key type deserialize as its value type. getGson builds the instance once under a
 * class lock and reads typeAdapters only at that moment. fromJson and toJson route through it, but
 * String values pass straight through untouched.
 */
package com.baidu.common.helper;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonHelper {
    private static com.google.gson.Gson gson = null;
    /**
     * Maps a declared type to the type Gson should actually build for it; consulted only when
     * getGson first builds the instance.
     */
    private static HashMap<Type, Type> typeAdapters = new HashMap<>();

    static TypeAdapterFactory enumAdapterFactory = new TypeAdapterFactory() {
        @SuppressWarnings("rawtypes")
        @Override
        public <T> TypeAdapter<T> create(com.google.gson.Gson gson,
                                       com.google.gson.reflect.TypeToken<T> type) {
            Class<? super T> rawType = type.getRawType();
            // Returning null tells Gson this factory does not handle the type, so Gson falls back
            // to its other adapters.
            if (!rawType.isEnum()) {
                return null;
            }

            final Object[] constants = (Object[]) rawType.getEnumConstants();

            return (TypeAdapter<T>) new TypeAdapter() {

                @Override
                public Object read(com.google.gson.stream.JsonReader reader) throws IOException {
                    if (reader.peek() == com.google.gson.stream.JsonToken.NULL) {
                        reader.nextNull();
                        return null;
                    }

                    // The JSON number is an index into the constants array: for an enum {A, B, C},
                    // 2 reads as C, and a value outside 0..length-1 throws
                    // ArrayIndexOutOfBoundsException.
                    return constants[reader.nextInt()];
                }

                @SuppressWarnings("unchecked")
                @Override
                public void write(com.google.gson.stream.JsonWriter writer, Object value) throws IOException {
                    if (value == null) {
                        writer.nullValue();
                        return;
                    }

                    // Matches by toString against each constant and writes that index, so B in the
                    // same enum writes 1; a value with no match writes 0.
                    for (int i = 0; i < constants.length; i++) {
                        if (constants[i].toString().equals(value.toString())) {
                            writer.value(i);
                            return;
                        }
                    }
                    writer.value(0);
                    return;
                }
            };
        }
    };

    private static final TypeAdapter<Boolean> booleanAdapter = new TypeAdapter<Boolean>() {

        private Boolean readBoolean(com.google.gson.stream.JsonReader reader) throws IOException {
            com.google.gson.stream.JsonToken peek = reader.peek();
            // Null becomes false. The string true in any letter case becomes true, and any other
            // string becomes false. A number is true when nonzero, so 2 is true and 0 is false; a
            // non-integer number fails in nextInt.
            switch (peek) {
                case NULL:
                    reader.nextNull();
                    return Boolean.FALSE;
                case BOOLEAN:
                    return reader.nextBoolean();
                case STRING:
                    return Boolean.parseBoolean(reader.nextString());
                case NUMBER:
                    return reader.nextInt() != 0;
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }

        @Override
        public void write(com.google.gson.stream.JsonWriter writer, Boolean value) throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                // Written as 1 or 0, which the NUMBER branch reads back to the same value.
                writer.value(value ? 1L : 0L);
            }
        }

        @Override
        public Boolean read(com.google.gson.stream.JsonReader reader) throws IOException {
            return readBoolean(reader);
        }
    };

    @SuppressWarnings("unchecked")
    public static com.google.gson.Gson getGson() {
        if (gson == null) {
            synchronized (JsonHelper.class) {
                // Checked again inside the lock so that two racing first calls build only one
                // instance.
                if (gson == null) {
                    com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
                    Iterator iterator = typeAdapters.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Type, Type> entry = (Map.Entry<Type, Type>) iterator.next();
                        Type type = entry.getKey();
                        final Type valueType = entry.getValue();
                        builder.registerTypeAdapter(type, new com.google.gson.JsonDeserializer() {
                            @Override
                            public Object deserialize(com.google.gson.JsonElement json,
                                                        Type type, com.google.gson.JsonDeserializationContext context) {
                                if (json == null)
                                    return null;
                                // Delegates to the context with valueType, so JSON for the key
                                // type is parsed as the mapped type.
                                return context.deserialize(json, valueType);
                            }
                        });
                    }
                    // Registered for both the wrapper and the primitive so that fields of either
                    // kind use the 1/0 encoding.
                    builder.registerTypeAdapter(Boolean.class, booleanAdapter);
                    builder.registerTypeAdapter(boolean.class, booleanAdapter);
                    builder.registerTypeAdapterFactory(enumAdapterFactory);
                    gson = builder.create();
                }
            }
        }
        return gson;
    }

    /**
     * 采用Gson进行JSON解析
     *
     * @param json Json字符串
     * @param type 类型
     * @return 解析的对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        // A String target returns the input unchanged, with no JSON unquoting.
        if (type == String.class) {
            return (T) json;
        }
        T t = (T) (JsonHelper.getGson().fromJson(json, type));
        return t;
    }

    /**
     * 将对象序列化为JSON
     *
     * @param object 待序列化的对象
     * @return 序列化结果
     */
    public static String toJson(Object object) {
        com.google.gson.Gson gson = JsonHelper.getGson();
        // A String argument is returned as is, not wrapped in JSON quotes, so toJson and fromJson
        // with String round-trip the same text.
        return ((object instanceof String) ? (String) object : gson.toJson(object));
    }
}
