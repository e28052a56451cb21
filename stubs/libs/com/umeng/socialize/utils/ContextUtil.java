// Stand-in for Umeng Share's ContextUtil (not served here): the application's context.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    /** The running Application, as android.app.ActivityThread knows it. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
