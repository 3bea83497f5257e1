/*
 * Singleton stack of activities: addActivity pushes one, and finishActivity removes the given
 * activity wherever it sits and then finishes it.
 */
package cn.lorvaria.dayspeedassist.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open screens on a stack.
 */
public class AppManager {

	/**
	 * Created eagerly, so getAppManager always returns this same instance.
	 */
	private static final AppManager INSTANCE = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		activity.finish();
	}
}
