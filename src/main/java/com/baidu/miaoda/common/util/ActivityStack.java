/*
 * Keeps activities in a static Stack behind a singleton accessor. push creates the stack on first
 * use, and pop, remove and top all work on that one stack.
 */
package com.baidu.miaoda.common.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    private static Stack<Activity> activities;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity act) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(act);
    }

    public void pop() {
        // Needs an earlier push, because activities is null until then, and lastElement throws on
        // an empty stack. remove drops the first equal entry, so an activity pushed twice loses
        // its older copy.
        Activity act = activities.lastElement();
        remove(act);
    }

    public void remove(Activity act) {
        if (act != null) {
            activities.remove(act);
        }

    }

    /** The activity pushed last and not yet removed, or null. */
    public Activity top() {
        return activities == null || activities.isEmpty() ? null : activities.lastElement();
    }

    public int size() {
        return activities == null ? 0 : activities.size();
    }
}
