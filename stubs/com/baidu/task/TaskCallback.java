// Stand-in for the maker's task library (com.baidu.task): a result handed back by a task.
package com.baidu.task;

public interface TaskCallback<T> {
    void onResult(T result);
}
