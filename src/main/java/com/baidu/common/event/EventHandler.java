/*
 * An Android Handler subclass that turns queued event messages into reflective calls on its own
 * methods. At construction it scans the interfaces declared by its concrete class and
 * superclasses, and asks EventCenter for a group id for each event interface. It then caches every
 * interface method under the key group id plus method name. Messages are ignored until register()
 * joins the groups and again after unregister() leaves them. For single-recipient deliveries, a
 * callback returning false passes the event on to the next earlier handler.
 */
package com.baidu.common.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.LogUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * @Desc :消息处理中枢，它是一个子类化的Handler
 */
public class EventHandler extends Handler {
    /**
     * 实例化子类<code>EventHandler</code>时，解析继承Interface中的方法--->Method缓存
     */
    protected Map<String, Method> mEventCallbacks = new LinkedTreeMap<String, Method>();

    /**
     * 保存消息分组id--->Interface 映射的缓存
     * */
    protected SparseArray<Class<Event>> mEventCache = new SparseArray<Class<Event>>();

    /**
     * 消息接口所拥有的列表
     */
    private Set<Class<? extends Event>> mEvents = new LinkedHashSet<Class<? extends Event>>();

    /**
     * Held weakly so the handler does not keep the context from being garbage collected.
     */
    private WeakReference<Context> mContext;

    /**
     * 在当前<code>EventCenter</code>中的唯一id
     */
    private int mId = -1;

    private boolean isFinished;

    {
        // Starts true, so handleMessage drops any message that arrives before register().
        isFinished = true;
    }

    @SuppressWarnings("unchecked")
    private void buildMessage(Class clazz) {
        // Recursion stops at EventHandler or Object, so only interfaces declared by subclasses are
        // scanned.
        if (clazz == EventHandler.class) {
            return;
        }
        if (clazz == Object.class) {
            return;
        }
        Class[] inters = clazz.getInterfaces();
        if (inters != null && inters.length > 0) {
            for (Class classname : inters) {
                Class[] classnames = classname.getInterfaces();
                if (classnames != null && classnames.length != 0) {
                    // Only direct interfaces whose first parent interface is Event count; an
                    // interface that reaches Event through a deeper chain is not picked up.
                    if (classnames[0] == Event.class) {
                        String name = classname.getSimpleName();
                        // The naming rule is checked at construction, so a misnamed event
                        // interface fails as soon as any handler implementing it is created.
                        if (!name.startsWith("Event")) {
                            throw new RuntimeException("the interface[" + name
                                    + "] must start width 'Event' to show is's message");
                        }
                        int id = EventCenter.getInstance().requestMessageGroup(classname);
                        mEventCache.put(id, classname);
                        Method[] methods = classname.getMethods();
                        for (int index = 0; index < methods.length; index++) {
                            Method method = methods[index];
                            // For example, group id 4 and method onLogin give the key "4onLogin".
                            // Java method names cannot start with a digit, so keys from different
                            // groups stay distinct. Overloads within one interface, or the same
                            // interface declared again by a superclass, hit this check and throw.
                            Method old = mEventCallbacks.get(id + method.getName());
                            if (old != null) {
                                throw new IllegalArgumentException(
                                        "Event callback method's id can't be repeat");
                            }
                            mEventCallbacks.put(id + method.getName(), method);
                        }
                        mEvents.add(classname);
                    }
                }
            }
        }
        // Continues with the superclass so that interfaces declared by intermediate classes are
        // also collected.
        buildMessage(clazz.getSuperclass());
    }

    private void init(Context context) {
        mContext = new WeakReference<Context>(context);
        // getClass() returns the concrete subclass, so the scan starts at the most derived class.
        buildMessage(getClass());
    }

    /**
     * 获取Handler的Context对象
     */
    public Context getContext() {
        return mContext == null ? null : mContext.get();
    }

    /**
     * @return <code>EventHandler</code>在<code>EventCenter</code>内部的id
     */
    public int getHandlerID() {
        return mId;
    }

    @SuppressWarnings({
            "unchecked" })
    @Override
    public void handleMessage(Message msg) {
        if (isFinished) {
            return;
        }
        final int what = msg.what;
        InvokeArgument invoke = (InvokeArgument) msg.obj;
        // Uses the same group-id-plus-method-name key that buildMessage built.
        Method callback = mEventCallbacks.get(what + invoke.getMethodName());
        final int arg1_type = msg.arg1;
        if (callback != null) {
            Object result = null;
            try {
                if (msg.obj == null) {
                    result = callback.invoke(this, new Object[] { null });
                } else {
                    // The arguments are the array given to the notify call; they must match the
                    // interface method's parameters, or invoke throws.
                    result = callback.invoke(this, invoke.getMethodArgs());
                }
            } catch (Exception e) {
                result = null;
                if (AppEnvironment.isDebuggable()) {
                    throw new RuntimeException("\u53c2\u6570\u63a5\u53e3\u5f02\u5e38", e);
                }
            }
            // Only single-recipient deliveries look at the return value. False hands the event to
            // the next earlier handler; true, null or any non-Boolean result ends the chain.
            if (arg1_type == EventCenter.TYPE_ONE && result != null && result instanceof Boolean) {
                Boolean consume = (Boolean) result;
                // true标示该消息被拦截(这个返回值只针对EventCenter.TYPE_ONE)
                if (consume == false) {
                    Class<Event> eventInterface = mEventCache.get(what);
                    // Passing this.mId as the exclusion bound makes the search continue with
                    // handlers registered before this one.
                    EventCenter.getInstance().notifyTailButOne(eventInterface,
                            invoke.getMethodName(), this.mId, invoke.getMethodArgs());
                } else {
                    msg.obj = null;
                }
            } else {
                msg.obj = null;
            }
        } else {
            // 消息接口中没有对应的回调方法
            LogUtils.warn("EventHandler", "message[id:" + msg.what + "] no callback method handler");
            super.handleMessage(msg);
        }
    }

    /**
     * 通知除自身以外所有注册的回调
     * */
    public final void notifyAll(Class<? extends Event> eventName, String methodName, Object... args) {
        // Excludes this handler by its id, so it is not notified of its own broadcast.
        EventCenter.getInstance().notifyAllButOne(eventName, methodName, this.mId, args);
    }

    /**
     * 注册
     */
    public void register() {
        EventCenter.getInstance().register(mEvents, this);
        // handleMessage starts accepting messages only after the groups have been joined.
        isFinished = false;
    }

    /**
     * <strong>Attention</strong><br/>
     * 分发事件中心来设置<code>EventHandler</code>唯一id!!!!
     * 
     * @param id
     *            EventHandler's id in EventCenter
     */
    public void setHandlerID(int id) {
        this.mId = id;
    }

    /**
     * 反注册
     */
    public void unregister() {
        EventCenter.getInstance().unregister(mEvents, this);
        isFinished = true;
    }

    /**
     * A Handler built without a looper binds to the calling thread's looper.
     */
    public EventHandler(Context context) {
        super();
        init(context);
    }

    public EventHandler(Context context, Looper looper) {
        super(looper);
        init(context);
    }
}
