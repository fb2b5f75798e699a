/*
 * Optionally replays onPause then onResume on an Activity through reflection, two seconds after
 * the request, on the main thread. delayLifeCycle checks the pay_result_call_lifecycle config
 * flag, creates the shared main-looper Handler on first use, drops anything still queued on it,
 * and posts a task that calls invokeLifecycleAuto. invokeMethod finds each method first as a
 * public method and then by walking declared methods up the superclass chain.
 */
package com.ralretec.union.base.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dlhm.union.b_common.utils.LogUtil;

import java.lang.reflect.Method;

public class LifecycleHelper {

    /**
     * 支付结果是否需要模拟 lifecycle
     */
    private static final String PAY_RESULT_CALL_LIFECYCLE = "pay_result_call_lifecycle";
    private static final String TAG = "ActivityLifecycleUtils";

    /**
     * Created on first use with the main Looper so the posted task touches the Activity on the UI
     * thread.
     */
    static Handler sHandler;

    public static void delayLifeCycle(final Activity activity) {
        if (activity == null) {
            LogUtil.d("delayLifeCycle activity is null");
            return;
        }
        if (!XmlUtils.getBooleanValue(activity, PAY_RESULT_CALL_LIFECYCLE)) {
            return;
        }
        LogUtil.d("delayLifeCycle");
        if (sHandler == null){
            sHandler = new Handler(Looper.getMainLooper());
        }
        // Clears any earlier pending replay, so several calls within two seconds yield a single
        // onPause/onResume pair timed from the latest call.
        removePendingCallbacks();
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("delayLifeCycle onWindowFocusChanged");
                LifecycleHelper.invokeLifecycleAuto(activity);
            }
        }, 2_000L);
    }

    public static void removePendingCallbacks() {
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 自动调用Activity的onPause和onResume生命周期方法
     *
     * @param activity Activity实例
     */
    public static void invokeLifecycleAuto(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "Activity is null, cannot invoke lifecycle methods");
            return;
        }

        try {
            // 按顺序调用生命周期方法
            invokeMethod(activity, "onPause");
            // Runs only after onPause returned; if invoking onPause throws, this is skipped and
            // the exception is only logged below.
            invokeMethod(activity, "onResume");
            Log.d(TAG, "Lifecycle methods invoked successfully in order");
        } catch (Exception e) {
            Log.e(TAG, "Error invoking lifecycle methods", e);
        }
    }

    /**
     * 使用反射调用方法
     *
     * @param activity   Activity实例
     * @param methodName 方法名
     * @throws Exception 异常
     */
    private static void invokeMethod(Activity activity, String methodName) throws Exception {
        // 尝试从当前类及其父类中查找方法
        try {
            // getMethod sees only public methods, including inherited ones; Activity's onPause and
            // onResume are protected, so this normally falls to the catch unless a subclass made
            // them public.
            Method method = activity.getClass().getMethod(methodName);
            method.setAccessible(true);
            method.invoke(activity);
            Log.d(TAG, "Invoked method: " + methodName);
        } catch (NoSuchMethodException e) {
            // 向上查找父类方法
            Class<?> clazz = activity.getClass().getSuperclass();
            // Starts at the direct superclass and stops before Object; getDeclaredMethod sees
            // protected and private methods of each class, and setAccessible lets them be called.
            while (clazz != null && !clazz.equals(Object.class)) {
                try {
                    Method method = clazz.getDeclaredMethod(methodName);
                    method.setAccessible(true);
                    method.invoke(activity);
                    Log.d(TAG, "Invoked method from parent class: " + methodName);
                    return;
                } catch (NoSuchMethodException ex) {
                    clazz = clazz.getSuperclass();
                }
            }
            // No class below Object declared the method; it is only logged, not thrown, so a
            // missing onPause still lets onResume run.
            Log.w(TAG, "Method not found: " + methodName);
        }
    }
}
