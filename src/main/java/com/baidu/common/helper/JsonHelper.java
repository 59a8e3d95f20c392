package com.baidu.common.helper;

import com.google.jtm.w;
import com.google.jtm.x;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonHelper {
    private static com.google.jtm.f gson = null;
    /**
     * Each entry maps a declared type to the type deserialized in its place. Entries are read only
     * when the shared instance is first built; later additions are ignored.
     */
    private static HashMap<Type, Type> typeAdapters = new HashMap<>();

    /**
     * Applies only to enum types and returns null for all others.
     */
    static x enumAdapterFactory = new x() {
        @SuppressWarnings("rawtypes")
        @Override
        public <T> w<T> a(com.google.jtm.f gson,
                                       com.google.jtm.b.a_2<T> type) {
            Class<? super T> rawType = type.a();
            if (!rawType.isEnum()) {
                return null;
            }

            final Object[] constants = (Object[]) rawType.getEnumConstants();

            return (w<T>) new w() {

                @Override
                public Object a(com.google.jtm.c.a_2 reader) {
                    if (reader.f() == com.google.jtm.c.b_2.NULL) {
                        reader.j();
                        return null;
                    }

                    // The number read is used directly as an index into getEnumConstants(), so an
                    // out-of-range value throws.
                    return constants[reader.m()];
                }

                @SuppressWarnings("unchecked")
                @Override
                public void a(com.google.jtm.c.c writer, Object value) throws IOException {
                    if (value == null) {
                        writer.f();
                        return;
                    }

                    // Matched by toString(), so when constants share the same text the first one
                    // wins.
                    for (int i = 0; i < constants.length; i++) {
                        if (constants[i].toString().equals(value.toString())) {
                            writer.a(i);
                            return;
                        }
                    }
                    // A value with no matching constant is written as 0 and reads back as the
                    // first constant.
                    writer.a(0);
                    return;
                }
            };
        }
    };

    private static final w<Boolean> booleanAdapter = new w<Boolean>() {

        // Lenient read: null gives FALSE, strings go through Boolean.parseBoolean so only "true"
        // in any case is true, and any non-zero number is true.
        private Boolean readBoolean(com.google.jtm.c.a_2 reader) {
            com.google.jtm.c.b_2 peek = reader.f();
            switch (peek) {
                case NULL:
                    reader.j();
                    return Boolean.FALSE;
                case BOOLEAN:
                    return reader.i();
                case STRING:
                    return Boolean.parseBoolean(reader.h());
                case NUMBER:
                    return reader.m() != 0;
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }

        @Override
        public void a(com.google.jtm.c.c writer, Boolean value) throws IOException {
            if (value == null) {
                writer.f();
            } else {
                // Written as 1L or 0L, which readBoolean accepts through its NUMBER branch.
                writer.a(value ? 1L : 0L);
            }
        }

        @Override
        public Boolean a(com.google.jtm.c.a_2 reader) {
            return readBoolean(reader);
        }
    };

    @SuppressWarnings("unchecked")
    public static com.google.jtm.f getGson() {
        if (gson == null) {
            synchronized (JsonHelper.class) {
                if (gson == null) {
                    com.google.jtm.g builder = new com.google.jtm.g();
                    Iterator iterator = typeAdapters.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Type, Type> entry = (Map.Entry<Type, Type>) iterator.next();
                        Type type = entry.getKey();
                        final Type valueType = entry.getValue();
                        builder.a(type, new com.google.jtm.k() {
                            @Override
                            public Object a(com.google.jtm.l json,
                                                        Type type, com.google.jtm.j context) {
                                if (json == null)
                                    return null;
                                return context.a(json, valueType);
                            }
                        });
                    }
                    // Registered for both the wrapper and the primitive type.
                    builder.a(Boolean.class, booleanAdapter);
                    builder.a(boolean.class, booleanAdapter);
                    builder.a(enumAdapterFactory);
                    gson = builder.a();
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
        // String targets skip parsing and return the input unchanged.
        if (type == String.class) {
            return (T) json;
        }
        T t = (T) (JsonHelper.getGson().a(json, type));
        return t;
    }

    /**
     * 将对象序列化为JSON
     *
     * @param object 待序列化的对象
     * @return 序列化结果
     */
    public static String toJson(Object object) {
        com.google.jtm.f gson = JsonHelper.getGson();
        // Strings are returned as they are, not serialized.
        return ((object instanceof String) ? (String) object : gson.a(object));
    }
}
