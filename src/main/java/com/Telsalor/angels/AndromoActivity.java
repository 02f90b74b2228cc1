/*
 * Gives subclasses a fixed start-up order: onCreate calls their setContentView, turns on the Up
 * arrow when they report a reachable parent, then posts onDelayedAdLoad to the decor view. The
 * posted call therefore runs only once that view is attached to the window, after onCreate has
 * returned. Pressing Home asks ParentResolver for the first listed parent class that exists,
 * starts it and finishes this screen; any other item goes to the superclass.
 */
package com.Telsalor.angels;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the gallery screens: sets the content view, offers Up to a reachable parent screen and
 * calls onDelayedAdLoad once the window is up.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract void setContentView();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the action bar is read, since a subclass may install its toolbar here;
        // with no action bar, getSupportActionBar returns null and enabling Up would throw.
        setContentView();
        if (isParentReachable()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleRes) {
        getSupportActionBar().setTitle(titleRes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String parent = item.getItemId() == android.R.id.home ? ParentResolver.findParent(this) : null;
        if (parent != null) {
            Intent intent = new Intent().setClassName(this, parent);
            // CLEAR_TOP brings back an existing instance of the parent and drops the screens above
            // it, so together with finish, Back from the parent does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Tells whether one of the activity's parent screens is a class of this app. */
    public static class ParentResolver {

        public boolean isReachable(AndromoActivity activity, String theme) {
            return findParent(activity) != null;
        }

        static String findParent(AndromoActivity activity) {
            // Names are tried in array order and the first class that loads wins; an empty array,
            // or none loadable, yields null, and Home then falls through to the superclass.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return className;
                } catch (ClassNotFoundException ex) {
                    // Not in this app: try the next one
                }
            }
            return null;
        }
    }
}
