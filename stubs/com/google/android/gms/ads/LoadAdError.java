/*
 * Stand-in for the AdMob SDK's LoadAdError (the SDK is not served here).
 */
package com.google.android.gms.ads;

/**
 * Has no getMessage, domain or response info, unlike the SDK's error.
 */
public class LoadAdError {
    /** The SDK's code for a request that no ad filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
