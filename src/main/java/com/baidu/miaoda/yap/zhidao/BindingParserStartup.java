/*
 * The first call in a process wins a check-and-set on sRegistered under the class lock, and later
 * calls return at once. That first call builds one ParserFactory, whose getParser makes a new
 * WsParser for the requested class on every call. It then registers a provider that always returns
 * that same factory.
 */
package com.baidu.miaoda.yap.zhidao;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.common.a.CompositionManager;
import com.baidu.common.a.CompositionProvider;
import com.baidu.common.helper.JsonHelper;
import com.baidu.miaoda.yap.core.startup.StartupTask;
import com.baidu.net.ParserFactory;
import com.baidu.net.ResponseDecoder;
import com.baidu.net.WsParser;
import com.baidu.net.WsResponse;

/**
 * Registers the ParserFactory that JsonRequest.parseWsResponse takes from CompositionManager. It
 * reads a websocket body the way JsonRequest reads a cached one: UTF-8 text through Gson, null when
 * empty. Registered once per process, as CompositionManager keeps its providers.
 */
public class BindingParserStartup extends StartupTask {

    private static boolean sRegistered;

    public BindingParserStartup(String name, String process) {
        super(name, process);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Check and set happen under one lock, so two tasks running at once still register only
        // one provider.
        synchronized (BindingParserStartup.class) {
            if (sRegistered) {
                return;
            }
            sRegistered = true;
        }
        final ParserFactory factory = new ParserFactory() {
            @Override
            public <T> WsParser<T> getParser(final Class<T> clazz) {
                return new WsParser<T>() {
                    @Override
                    public T parse(WsResponse response) {
                        String out = ResponseDecoder.decodeBytes(response.data);
                        // TextUtils.isEmpty is true for null and for empty text, so either yields
                        // null without calling Gson; any other text is parsed as JSON into clazz.
                        return TextUtils.isEmpty(out)
                                ? null : JsonHelper.getGson().fromJson(out, clazz);
                    }
                };
            }
        };
        CompositionManager.getInstance().register(ParserFactory.class,
                new CompositionProvider<ParserFactory>() {
                    @Override
                    public ParserFactory getValue() {
                        return factory;
                    }
                });
    }
}
