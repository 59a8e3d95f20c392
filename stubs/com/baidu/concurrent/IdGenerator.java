// Stand-in for the maker's task library (com.baidu.concurrent): unique, increasing ids.
package com.baidu.concurrent;

import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator {
    private static final IdGenerator INSTANCE = new IdGenerator();
    private final AtomicLong last = new AtomicLong();

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public long next() {
        return last.incrementAndGet();
    }
}
