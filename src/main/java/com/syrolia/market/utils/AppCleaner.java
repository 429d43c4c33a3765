package com.syrolia.market.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities: each screen adds itself on create and leaves on destroy, and the
 * exit from the main screen finishes whatever is still open.
 */
public final class AppCleaner {
    private static AppCleaner instance;
    final Stack<Activity> activities = new Stack<Activity>();

    public static synchronized AppCleaner getInstance() {
        if (instance == null) {
            instance = new AppCleaner();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity and empties the stack. */
    public static void clear() {
        AppCleaner cleaner = getInstance();
        for (Activity activity : new ArrayList<Activity>(cleaner.activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        cleaner.activities.clear();
    }

    /** Drops the stack itself; the next getInstance starts a new one. */
    public static synchronized void shutdown() {
        instance = null;
    }
}
