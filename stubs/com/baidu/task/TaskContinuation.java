// Stand-in for the maker's task library (com.baidu.task): what runs after a Task completes.
package com.baidu.task;

public interface TaskContinuation<T, R> {
    R then(Task<T> task) throws Exception;
}
