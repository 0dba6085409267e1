package tech.jalrovel.yjxy.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The app's stack of open screens. BaseActivity adds each screen in onCreate and removes it in
 * onDestroy; the last one added is the current one.
 */
public class ActivityManager {
    private static Stack<Activity> activityStack = new Stack<>();
    private static ActivityManager instance;

    private ActivityManager() {
    }

    public static ActivityManager getAppManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * The screen added last that is still open, or null when none is.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Removes the screen from the stack and finishes it unless it is already finishing.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open screen except the instances of keep.
     */
    public static void finishAllActivity(Class<?> keep) {
        List<Activity> open = new ArrayList<>(activityStack);
        for (Activity activity : open) {
            if (keep == null || !keep.isInstance(activity)) {
                getAppManager().finishActivity(activity);
            }
        }
    }

    /**
     * 退出应用: finishes every screen, then ends the process.
     */
    public void AppExit() {
        finishAllActivity(null);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
