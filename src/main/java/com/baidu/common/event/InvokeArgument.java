/*
 * Holds a callback method name and its argument array, carried in a Message's obj from EventCenter
 * to EventHandler.
 */
package com.baidu.common.event;

public class InvokeArgument {

    private final String mMethodName;
    private final Object[] mMethodArgs;

    public InvokeArgument(String methodName, Object[] methodArgs) {
        super();
        mMethodName = methodName;
        mMethodArgs = methodArgs;
    }

    public Object[] getMethodArgs() {
        return mMethodArgs;
    }

    public String getMethodName() {
        return mMethodName;
    }

}
