/*
 * Declares no methods; implementing it only tags a type.
 */
package com.baidu.miaoda.media;

public interface Marker {
    /**
     * 简单的标示接口。
     */
}
