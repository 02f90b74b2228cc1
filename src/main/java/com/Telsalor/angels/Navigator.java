/*
 * Passes the intent straight to the activity's startActivity, adding no flags or checks.
 */
package com.Telsalor.angels;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    private Navigator() {
    }

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
