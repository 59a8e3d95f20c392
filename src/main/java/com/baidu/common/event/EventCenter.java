/*
 * A process-wide hub that routes interface-based events to registered EventHandler instances. Each
 * event interface gets a group holding an id and a copy-on-write list of handlers. Handlers obtain
 * their groups through requestMessageGroup while building their callback tables, then join them
 * through register. A notification never calls handlers directly; it posts an Android Message with
 * the group id in what, an InvokeArgument in obj and the delivery type in arg1. Callbacks
 * therefore run later, on each handler's own looper thread. Group ids and handler ids come from
 * one shared counter, so they never collide, and later registrations get larger ids.
 */
package com.baidu.common.event;

import android.os.Message;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Desc :事件中心，负责维护所有<code>EventHandler</code>的id分配和消息事件的通知
 */
public class EventCenter {
    /**
     * One group per event interface: its id, and its handlers in registration order. New handlers
     * are appended, so the tail is always the newest.
     */
    static class EventEntity {
        CopyOnWriteArrayList<EventHandler> handlers   = null;
        int                                id         = 0;
    }

    /**
     * @see #notifyAll(Class, String, Object...)
     */
    static final int TYPE_ALL = 0;

    /**
     * @see #notifyTail(Class, String, Object...)
     */
    static final int TYPE_ONE = 1;

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static volatile EventCenter sInstance = new EventCenter();

    /**
     * key:event interface class
     * */
    private Map<Class<? extends Event>, EventEntity> mEventCache = new ConcurrentHashMap<Class<? extends Event>, EventCenter.EventEntity>();

    /**
     * <code>EventCenter</code>内部id生成器
     * */
    private final AtomicInteger                      mIdAllocator = new AtomicInteger(0);

    /**
     * <strong>获取</strong><code>EventCenter</code>单例,该单例负责整个应用的事件分发
     * **/
    public static EventCenter getInstance() {
        return sInstance;
    }

    /**
     * 通知所有注册了消息id的回调
     * 
     * @param interfaceClass
     *            interface回调
     * @param methodName
     *            method方法名称
     * @param args
     *            method参数
     * */
    public void notifyAll(Class<? extends Event> interfaceClass, String methodName,
            Object... args) {
        EventEntity eventContainer = mEventCache.get(interfaceClass);
        // Unknown interfaces are ignored; a group exists only after some handler implementing that
        // interface has been constructed.
        if (eventContainer == null) {
            return;
        }
        final int item = eventContainer.id;
        for (EventHandler handler : eventContainer.handlers) {
            // Each handler gets its own Message because a Message can be queued only once.
            // TYPE_ALL tells the receiver to ignore the callback's return value.
            Message message = handler.obtainMessage();
            message.what = item;
            message.obj = new InvokeArgument(methodName, args);
            message.arg1 = TYPE_ALL;
            handler.sendMessage(message);
        }
    }

    /**
     * 通知但不对特例id的callback发送
     * 
     * @param interfaceClass
     *            interface回调
     * @param methodName
     *            method回调方法名称
     * @param excludeId
     *            handlerID
     * @param args
     *            method参数
     * */
    void notifyAllButOne(Class<? extends Event> interfaceClass, String methodName, int excludeId,
            Object... args) {
        EventEntity eventContainer = mEventCache.get(interfaceClass);
        if (eventContainer == null) {
            return;
        }
        final int item = eventContainer.id;
        for (EventHandler handler : eventContainer.handlers) {
            // Used by EventHandler.notifyAll so that a handler broadcasting an event does not
            // receive it itself.
            if (excludeId == handler.getHandlerID()) {
                continue;
            }
            Message message = handler.obtainMessage();
            message.what = item;
            message.obj = new InvokeArgument(methodName, args);
            message.arg1 = TYPE_ALL;
            handler.sendMessage(message);
        }
    }

    /**
     * 只通知最后注册的回调,从尾到头方式
     * */
    void notifyTail(Class<? extends Event> interfaceClass, String methodName, Object... args) {
        EventEntity eventContainer = mEventCache.get(interfaceClass);
        if (eventContainer == null) {
            return;
        }
        final int item = eventContainer.id;
        int count = eventContainer.handlers.size();
        if (count == 0) {
            return;
        }
        // Only the newest handler is posted to. If its callback returns false, EventHandler
        // continues the chain through notifyTailButOne.
        EventHandler handler = eventContainer.handlers.get(count - 1);
        Message message = handler.obtainMessage();
        message.what = item;
        message.obj = new InvokeArgument(methodName, args);
        message.arg1 = TYPE_ONE;// 标识一个消息的通知
        handler.sendMessage(message);
    }

    /**
     * 通知id小于excludeId的最后一个回调,从尾到头方式
     * */
    void notifyTailButOne(Class<? extends Event> interfaceClass, String methodName, int excludeId,
            Object[] args) {
        EventEntity eventContainer = mEventCache.get(interfaceClass);
        if (eventContainer == null) {
            return;
        }
        final int item = eventContainer.id;
        int count = eventContainer.handlers.size();
        // Walks from the tail toward the head, skipping handlers whose id is not below excludeId.
        // For example, with handler ids 3, 5 and 8 and excludeId 8, id 8 is skipped and id 5 is
        // posted. If id 5 also returns false, the next call passes 5 and id 3 is posted. When
        // every handler is skipped, nothing is sent.
        while (count > 0) {
            EventHandler handler = eventContainer.handlers.get(count - 1);
            final int hid = handler.getHandlerID();
            if (hid >= excludeId) {
                if (count > 0) {
                    count--;
                }
                if (count == 0) {
                    return;
                }
            } else {
                Message message = handler.obtainMessage();
                message.what = item;
                message.obj = new InvokeArgument(methodName, args);
                message.arg1 = TYPE_ONE;// 标识一个消息的通知
                handler.sendMessage(message);
                return;
            }
        }
    }

    /**
     * register event's interface to handler
     * 
     * @param eventInterfaceMap
     *            handler's interface
     * */
    void register(Set<Class<? extends Event>> eventInterfaceMap, EventHandler handler) {
        // A null or empty set is a no-op.
        if (eventInterfaceMap == null || eventInterfaceMap.isEmpty()) {
            return;
        }

        synchronized (EventCenter.class) {
            for (Class<? extends Event> interfaceClass : eventInterfaceMap) {
                EventEntity eventContainer = mEventCache.get(interfaceClass);
                if (eventContainer == null) {
                    // Interfaces without a group are skipped, not created; requestMessageGroup
                    // creates the group while the handler is being constructed.
                    continue;
                }
                // A fresh id is taken for each joined interface, so a handler listening to several
                // interfaces ends up with the id from the last one.
                handler.setHandlerID(mIdAllocator.getAndIncrement());
                eventContainer.handlers.add(handler);
            }
        }

    }

    /**
     * Returns the group id for an interface, creating the group on first request. The second
     * lookup under the class lock stops two threads from creating two groups with different ids.
     */
    int requestMessageGroup(Class<? extends Event> interfaceClass) {
        EventEntity eventContainer = mEventCache.get(interfaceClass);
        if (eventContainer == null) {
            synchronized (EventCenter.class) {
                eventContainer = mEventCache.get(interfaceClass);
                if (eventContainer == null) {
                    eventContainer = new EventEntity();
                    eventContainer.id = mIdAllocator.getAndIncrement();
                    eventContainer.handlers = new CopyOnWriteArrayList<EventHandler>();
                    mEventCache.put(interfaceClass, eventContainer);
                }

            }
        }
        return eventContainer.id;
    }

    /**
     * unregister event
     * 
     * @param eventInterfaceMap
     *            message map
     * */
    void unregister(Set<Class<? extends Event>> eventInterfaceMap, EventHandler handler) {
        if (eventInterfaceMap == null || eventInterfaceMap.isEmpty()) {
            return;
        }
        synchronized (EventCenter.class) {
            for (Class<? extends Event> interfaceClass : eventInterfaceMap) {
                EventEntity eventContainer = mEventCache.get(interfaceClass);
                if (eventContainer == null) {
                    continue;
                }
                // Removing a handler that is not in the list leaves the list unchanged.
                eventContainer.handlers.remove(handler);
            }
        }
    }
}
