package cn.ixnevex.common.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import co.braderia.common.MyApplication;

import java.util.List;

/**
 * 退出应用时关闭本应用的所有界面
 */
public class ActivityManagerTool {

    private static ActivityManagerTool instance;

    public static ActivityManagerTool getActivityManager() {
        if (instance == null) {
            instance = new ActivityManagerTool();
        }
        return instance;
    }

    /**
     * 结束本应用所有任务栈里的界面
     */
    public void exit() {
        Context context = MyApplication.getInstance();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null) {
                for (ActivityManager.AppTask task : tasks) {
                    task.finishAndRemoveTask();
                }
            }
        }
    }
}
