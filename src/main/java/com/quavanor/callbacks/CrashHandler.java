/*
 * Handles uncaught exceptions by turning the throwable's stack trace into text, logging it with
 * LogUtils, finishing the activities tracked by ActivityStack, starting MainActivity again and
 * then killing its own process.
 */
package com.quavanor.callbacks;

import android.content.Intent;

import com.quavanor.express.App;
import com.quavanor.express.MainActivity;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler() {
        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        // 获取错误的堆栈信息
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.setStackTrace(e.getStackTrace());
        e.printStackTrace(printWriter);
        String errorString = result.toString();
        printWriter.close();

        LogUtils.log(errorString);

        // 结束activity
        ActivityStack.getInstance().finishAll();

        // 重启进程
        Intent intent = new Intent(App.appContext, MainActivity.class);
        // Needed because the launch comes from the application context rather than an activity,
        // which Android rejects without a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.appContext.startActivity(intent);
        // Ends the process right after the launch request, so this method never returns to the
        // thread that threw.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

}
