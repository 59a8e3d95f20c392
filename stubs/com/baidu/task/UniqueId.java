// Stand-in for the maker's task library (com.baidu.task): an identity that tags a screen's work.
package com.baidu.task;

import com.baidu.concurrent.IdGenerator;

public final class UniqueId {
    private final long id = IdGenerator.getInstance().next();

    public static UniqueId create() {
        return new UniqueId();
    }

    @Override
    public String toString() {
        return "UniqueId-" + id;
    }
}
