package app.launch;

import com.syvabex.surgenow_app.MainActivity;

import intrinsics.Checks;
import taskapi.TaskHandle;

public final class TaskSuccessChecker {
    /**
     * Null-checks both arguments, using str and str2 as their names in errors, then returns the
     * task's success flag.
     */
    public static boolean isTaskSuccessful(MainActivity mainActivity, String str, TaskHandle task, String str2) {
        Checks.checkParameter(mainActivity, str);
        Checks.checkParameter(task, str2);
        return task.isSuccessful();
    }
}
