/*
 * Routes warning and error text to a java.util.logging Logger when useLogger is set and a logger
 * exists, and otherwise to Android's Log, all gated by the static enabled flag. The error helpers
 * turn a Throwable into its printed stack trace and pass the result through logError.
 */
package com.baidu.android.common.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Logs {

    private static boolean enabled = true;

    private static boolean useLogger = false;

    private static Logger logger;

    /**
     * Converts an Throwable to a stack trace String
     * 
     * @param t
     * @return The stack trace as a String
     */
    public static String getStackTraceString(Throwable t) {

        if (t == null) {
            // A null throwable gives an empty string, so error(tag, null) logs empty text instead
            // of throwing.
            return "";
        }

        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static void warn(String tag, String text) {
        if (Logs.enabled) {
            if (Logs.useLogger && logger != null) {
                // The Logger has no tag argument, so the tag is joined onto the message as "tag:
                // text".
                logger.log(Level.WARNING, tag + ": " + text);
            } else {
                android.util.Log.w(tag, text);
            }
        }
    }

    public static void errorWithStack(String tag, String text,
            Throwable t) {

        // With text "failed" and a null throwable, this logs "failed" followed by a newline and
        // nothing more.
        Logs.logError(tag,
                String.format("%s\n%s", text,
                        Logs.getStackTraceString(t)));
    }

    public static void error(String tag, Throwable t) {

        Logs.logError(tag, Logs.getStackTraceString(t));
    }

    public static void logError(String tag, String text) {

        if (Logs.enabled) {
            if (Logs.useLogger && Logs.logger != null) {
                Logs.logger.log(Level.SEVERE, tag + ": " + text);
            } else {
                android.util.Log.e(tag, text);
            }
        }
    }

}
