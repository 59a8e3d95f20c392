/*
 * Supplies a WsParser for a result class, as JsonRequest uses it.
 */
package com.baidu.net;

public interface ParserFactory {
    <T> WsParser<T> getParser(Class<T> clazz);
}
