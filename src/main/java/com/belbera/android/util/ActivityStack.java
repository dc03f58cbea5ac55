/*
 * Keeps one process-wide record of open activities so that code elsewhere can close them by class
 * or all at once. Callers reach it through getInstance, add each activity with push, drop one that
 * ends by itself with remove, and close activities with finishActivity or finishAll. The list
 * lives in a static field, so every caller works on the same stack however many times getInstance
 * is called. push has to run at least once before finishActivity or finishAll, since those two
 * read the list without checking it for null.
 */
package com.belbera.android.util;

import android.app.Activity;

import com.belbera.android.application.config.StoragePaths;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {

    static String flag = "111";

    /**
     * Created by the first push and never set back to null; finishAll empties it but keeps the
     * same object.
     */
    private static Stack<Activity> activities;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ActivityStack getInstance() {
        if (StoragePaths.isDebug()) {
            flag = "111";
        }
        if (instance == null) {

            if (StoragePaths.isDebug()) {
                flag = "111";
            }
            instance = new ActivityStack();
            if (StoragePaths.isDebug()) {
                flag = "111";
            }
        } else {

            if (StoragePaths.isDebug()) {
                flag = "111";
            }
            if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }
        }
        if (StoragePaths.isDebug()) {
            flag = "111";
        }
        return instance;
    }


    /**
     * Appends to the top of the shared stack, creating the stack first if nothing has been pushed
     * yet. The same activity pushed twice is held twice.
     */
    public void push(Activity activity) {

        if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }if (StoragePaths.isDebug()) {
            flag = "111";
        }
        if (activities == null) {

            if (StoragePaths.isDebug()) {
                flag = "111";
            }
            activities = new Stack<>();
            if (StoragePaths.isDebug()) {
                flag = "111";
            }
        } else {

            if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }if (StoragePaths.isDebug()) {
                flag = "111";
            }
        }
        if (StoragePaths.isDebug()) {
            flag = "111";
        }
        // This runs after both branches, so the first activity is added right after the stack is
        // created.
        activities.add(activity);
        if (StoragePaths.isDebug()) {
            flag = "111";
        }
    }

    /**
     * Closes each held activity whose runtime class equals cls exactly; an instance of a subclass
     * of cls does not match. Each match is taken off the stack before finish is called on it, and
     * if nothing matches the stack is left unchanged.
     */
    public void finishActivity(Class<?> cls) {

        if (StoragePaths.isDebug()) {
            flag = "111";
        }
        Iterator<Activity> iterator = activities.iterator();

        if (StoragePaths.isDebug()) {
            flag = "111";
        }
        while (iterator.hasNext()) {

            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {

                // Removing through the iterator keeps the loop going; removing straight from the
                // stack here would make the next iterator call throw
                // ConcurrentModificationException.
                iterator.remove();
                activity.finish();
            }
        }
        if (StoragePaths.isDebug()) {
            flag = "111";
        }
    }

    /**
     * Drops an activity that ends by itself, such as on back, so the stack no longer holds it.
     */
    public void remove(Activity activity) {
        // Covers the case where nothing was ever pushed. Only the first equal entry is removed, so
        // an activity pushed twice stays in the stack once.
        if (activities != null) {
            activities.remove(activity);
        }
    }

    /**
     * Calls finish on each non-null entry from the bottom of the stack to the top, then empties
     * the stack in one step.
     */
    public void finishAll() {

        if (StoragePaths.isDebug()) {
            flag = "111";
        }
        // The size is read once and the loop itself removes nothing; entries leave the stack only
        // through the clear after the loop.
        int size = activities.size();

        for (int i = 0; i < size; i++) {

            if (activities.get(i) != null) {

                activities.get(i).finish();
            }
            if (StoragePaths.isDebug()) {
                flag = "111";
            }
        }
        if (StoragePaths.isDebug()) {
            flag = "111";
        }
        activities.clear();
        if (StoragePaths.isDebug()) {
            flag = "111";
        }
    }
}
