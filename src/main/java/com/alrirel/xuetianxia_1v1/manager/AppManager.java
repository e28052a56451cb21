/*
 * Keeps one shared list of registered activities so that a whole flow can be closed together,
 * either from the newest entry or all at once.
 */
package com.alrirel.xuetianxia_1v1.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录、选课流程里登记的 Activity，流程结束时一起关闭
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The same activity registered twice is kept only once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 关闭最后登记的 Activity
     */
    public void finishTopActivity() {
        if (!activities.isEmpty()) {
            finishActivity(activities.get(activities.size() - 1));
        }
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        // A null entry is only removed. An activity that is already finishing is not asked to
        // finish again.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // Loops over a copy, because finishActivity removes each entry from the live list while
        // the loop runs.
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }
}
