/*
 * Singleton default uncaught-exception handler. init stores the application context and log tag,
 * and installs this handler once while remembering the one installed before. uncaughtException
 * logs the package, the thread name and the stack trace through Logger.e. It then passes the
 * exception on to the earlier handler, if there was one.
 */
package com.util.android.logger;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理:把线程名和完整堆栈写入日志,再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private Context mContext;

    private String mTag;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 重复调用只更新 context 和 tag,不会把自己当成原来的处理器
     */
    public void init(Context context, String tag) {
        mContext = context == null ? null : context.getApplicationContext();
        mTag = tag;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second init would save this handler as its own predecessor, and
        // uncaughtException would then call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            String pkg = mContext == null ? "" : mContext.getPackageName();
            Logger.e(mTag, "uncaught exception in " + pkg + " thread " + thread.getName() + "\n" + Log.getStackTraceString(ex));
        } catch (Throwable ignored) {
            // 记录失败也要把异常交出去
        }
        // With no earlier handler, the exception ends here after being logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
