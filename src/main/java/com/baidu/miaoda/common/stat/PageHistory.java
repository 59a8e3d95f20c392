/*
 * Keeps a process-wide trail of visited page names, each with an optional query string, in a
 * synchronized singleton Vector. push and pop act only when pageParams maps the activity's class
 * name to a page name. getRecentPath joins the newest three entries, oldest first, into one
 * string.
 */
package com.baidu.miaoda.common.stat;

import com.baidu.miaoda.core.base.KsBaseActivity;

import java.util.Map;
import java.util.Vector;

public class PageHistory extends Vector<String> {

    private static PageHistory instance = null;
    private Map<String, String> pageParams;

    public static synchronized PageHistory getInstance() {
        if (instance == null) {
            instance = new PageHistory();
        }
        return instance;
    }


    /**
     * Returns null without removing anything when the activity's class has no page name or the
     * trail is empty.
     */
    public synchronized String pop(KsBaseActivity activity) {
        String ret = null;
        if (pageParams != null && pageParams.get(activity.getClass().getName()) != null) {
            int len = size();
            if (len == 0) {
                return null;
            } else {
                Object obj = get(len - 1);
                if (obj instanceof String) {
                    ret = (String) obj;
                }
                removeElementAt(len - 1);
                return ret;
            }
        } else {
            return ret;
        }
    }

    public synchronized String push(KsBaseActivity activity, Map<String, String> param) {
        String params = "";

        // Builds the query from the map in its iteration order and cuts the trailing "&"; e.g.
        // {a=1, b=2} gives "?a=1&b=2".
        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                params = params + entry.getKey() + "=" + entry.getValue() + "&";
            }

            params = "?" + params.substring(0, params.length() - 1);

        }

        String className = activity.getClass().getName();
        if (pageParams != null && pageParams.get(className) != null) {
            String strName = (String) pageParams.get(className);
            addElement(strName + params);
            // Both branches return the current trail, whether or not an entry was added.
            return this.getRecentPath();
        } else {
            return this.getRecentPath();
        }
    }

    public synchronized String getRecentPath() {
        String path = "";

        int len = size();
        // Caps the trail at three entries: with [A, B, C, D] the loop reads indexes 1, 2 and 3 and
        // returns "BCD". An empty trail gives "".
        if (len > 3) {
            len = 3;
        }

        try {
            while (len > 0) {
                path = path + (String) get(size() - len);
                --len;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            ;
        }

        return path;
    }
}
