/*
 * Stand-in for asmack's SmackAndroid (Smack's Android set-up). Smack 3.2.1 from Maven Central
 * needs no set-up here: its configuration and providers load from its jars.
 */
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

    private static SmackAndroid instance;

    private SmackAndroid() {
    }

    /**
     * Ignores ctx, which asmack's init uses for set-up.
     */
    public static synchronized SmackAndroid init(Context ctx) {
        if (instance == null) {
            instance = new SmackAndroid();
        }
        return instance;
    }
}
