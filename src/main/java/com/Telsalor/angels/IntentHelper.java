/*
 * A fixed switch whose isDisabled always returns false.
 */
package com.Telsalor.angels;

public final class IntentHelper {

    private IntentHelper() {
    }

    /** This build does not turn off handing pictures to other apps. */
    public static boolean isDisabled() {
        return false;
    }
}
