/*
 * Orders socket requests and sends them once their protocol is enabled. Ids sit in a LinkedList
 * guarded by its own lock, while entries live in a concurrent map. enqueue appends the id, stores
 * the entry and drains; drain sends from the head until the head's protocol is disabled. cancelAll
 * and expireUnverified clear both structures, while remove drops only the map entry, and drain
 * discards that id when it reaches it.
 */
package com.baidu.net;

import com.baidu.common.helper.LogUtils;
import com.baidu.common.http.HttpError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RequestQueue {

    private static RequestQueue instance;
    private final LinkedList<Long> queue = new LinkedList<Long>();
    private ConcurrentHashMap<Long, RequestQueue.QueueEntry> pending =
            new ConcurrentHashMap<Long, RequestQueue.QueueEntry>();

    public static RequestQueue getInstance() {
        if (instance == null) {
            synchronized (RequestQueue.class) {
                if (instance == null) {
                    instance = new RequestQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 把request从队列中移除
     * @param requestId
     */
    public void remove(long requestId) {
        pending.remove(requestId);
    }

    /**
     * 从队列的从头添加request
     * @param entry
     * @param <T>
     */
    public <T> void add(long requestId, RequestQueue.QueueEntry entry) {
        synchronized (queue) {
            queue.addFirst(requestId);
        }
        pending.put(requestId, entry);
    }

    /**
     * 将request放入待处理表
     * @param br
     * @param <T>
     */
    public <T> void add(BaseRequest<T> br) {
        long requestId = br.getRequestId();
        QueueEntry entry = new QueueEntry();
        entry.setStarted(false);
        entry.setRequest(br);
        pending.put(requestId, entry);
    }

    /**
     * Matches each request's tag with equals, cancels the request, then removes its id from both
     * the list and the map. A request whose tag is null never matches.
     */
    public void cancelAll(final Object tag) {
        if (tag != null) {
            List<Long> toRemove = new ArrayList<Long>();
            for (Long requestId : pending.keySet()) {
                RequestQueue.QueueEntry entry = pending.get(requestId);
                if (entry != null) {
                    BaseRequest req = entry.getRequest();
                    Object requestTag = req.getTag();
                    if (tag.equals(requestTag)) {
                        req.cancel();
                        toRemove.add(requestId);
                    }
                }
            }
            for (long rmKey : toRemove) {
                synchronized (queue) {
                    queue.remove(rmKey);
                }
                pending.remove(rmKey);
            }
        }
    }

    public QueueEntry get(long requestId) {
        return pending.get(requestId);
    }

    /**
     * Expire requests that need verification
     */
    public void expireUnverified() {
        if (instance != null) {
            Long requestId;
            QueueEntry entry;
            synchronized (queue) {
                Iterator<Long> iterator = queue.iterator();
                while (iterator.hasNext()) {
                    requestId = iterator.next();
                    entry = pending.get(requestId);
                    if (entry != null && entry.getRequest() != null) {
                        if (entry.getRequest().needVerify()) {
                            entry.getRequest().deliverResponse(Response.failure(new HttpError()));
                            pending.remove(requestId);
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * 将request放入队列中
     * @param request
     * @param <T>
     */
    public <T> void enqueue(BaseRequest<T> request) {
        LogUtils.debug("jdoe", "add-queue");
        long requestId = request.getRequestId();
        synchronized (queue) {
            queue.offer(requestId);
        }
        add(request);
        drain();
    }

    /**
     * drain the queue
     */
    public void drain() {
        LogUtils.debug("jdoe", "queue-start");
        boolean stop = false;
        synchronized (queue) {
            // The lock is held for the whole loop, so enqueue and add from other threads wait
            // until draining stops.
            while (!queue.isEmpty() && !stop) {
                Long requestId = queue.getFirst();
                stop = dispatchFirst(requestId);
            }
        }
        LogUtils.debug("jdoe", "queue-start-finish");
    }

    /**
     * Expects requestId to be the list head and the queue lock to be held, as drain arranges. An
     * id with no entry or request is discarded. An enabled protocol removes the id and sends. A
     * disabled one leaves the id in place and returns true, ending the drain; with the head
     * disabled and three ids waiting, all three stay.
     */
    public boolean dispatchFirst(long requestId) {
        boolean stop = false;
        QueueEntry entry = get(requestId);
        if (entry != null && entry.getRequest() != null) {
            BaseRequest request = entry.getRequest();
            if (RequestFacade.isEnabled(request.getAppType())) {
                queue.removeFirst();
                request.doRequest();
            } else {
                stop = true;
            }
        } else {
            queue.removeFirst();
        }
        return stop;
    }

    /**
     * A non-static inner class, so each entry is created through a RequestQueue instance.
     */
    public class QueueEntry {
        public BaseRequest request;
        public boolean started;

        public BaseRequest getRequest() {
            return request;
        }

        public void setRequest(BaseRequest request) {
            this.request = request;
        }

        public void setStarted(boolean started) {
            this.started = started;
        }
    }
}
