/*
 * On Android P only, this replaces the cached system activity manager with a dynamic proxy, so
 * exceptions from its calls are logged or swallowed instead of propagating.
 * hookReportSizeConfigurations reads the singleton through reflection, wraps its instance in
 * IActivityManagerProxy, and writes the proxy back, so later calls through that singleton go
 * through invoke. A failure during hooking is logged and leaves the original instance in place.
 */
package com.evlatro.common.util.system;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.os.Build;

import com.evlatro.common.util.DLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HookHelper
{

    public static final String TAG = "HookHelper";

    @SuppressLint("PrivateApi")
    private static class IActivityManagerProxy implements InvocationHandler
    {
        /**
         * The real manager instance that every proxied call is forwarded to.
         */
        private final Object iActivityManager;

        public IActivityManagerProxy(Object iActivityManager)
        {
            this.iActivityManager = iActivityManager;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            // Each branch forwards the call unchanged; the branches differ only in how a failure
            // is reported and what is returned instead.
            if ("reportSizeConfigurations".equals(method.getName()))
            {
                try
                {
                    return method.invoke(iActivityManager, args);
                } catch (Exception e)
                {
                    DLog.INSTANCE.w(TAG, "reportSizeConfigurations exception: " + e.getMessage());
                    return null;
                }
            } else if ("isTopOfTask".equals(method.getName()))
            {
                try
                {
                    return method.invoke(iActivityManager, args);
                } catch (Exception e)
                {
                    // A failed check is answered with false instead of null.
                    return false;
                }
            } else
            {
                try
                {
                    return method.invoke(iActivityManager, args);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    return null;
                }
            }
        }
    }

    public static void hookReportSizeConfigurations()
    {

        // The hook is installed on API 28 only; other versions return without touching anything.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P)
        {
            return;
        }

        try
        {
            Field IActivityManagerSingletonField = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
            IActivityManagerSingletonField.setAccessible(true);
            // The field is static, so get takes null as the receiver.
            Object singletonObj = IActivityManagerSingletonField.get(null);
            // mInstance 字段声明在 Singleton 父类中,无法直接访问,通过反射获取
            Class<?> singletonClazz = singletonObj.getClass().getSuperclass();
            Field mInstanceField = singletonClazz.getDeclaredField("mInstance");
            mInstanceField.setAccessible(true);
            // ActivityManager里的mInstance对象
            Object mInstance = mInstanceField.get(singletonObj);
            @SuppressLint("PrivateApi") Class<?> mIActivityManagerClazz = Class.forName("android.app.IActivityManager");
            Class<?>[] interfaces = new Class<?>[]
                    {mIActivityManagerClazz};
            Object proxy = Proxy.newProxyInstance(mIActivityManagerClazz.getClassLoader(), interfaces, new IActivityManagerProxy(mInstance));
            // Swapping the field makes later callers of the singleton receive the proxy instead of
            // the original.
            mInstanceField.set(singletonObj, proxy);

            DLog.INSTANCE.d(TAG, "hookReportSizeConfigurations success");
        } catch (Exception e)
        {
            DLog.INSTANCE.w(TAG, e.toString());
        }
    }
}
