/*
 * Checks both arguments under the given parameter names, then reports whether the finished task
 * succeeded. The names only label the checks.
 */
package app.launch;

import com.syvabex.surgenow_app.MainActivity;

import intrinsics.Checks;
import com.google.android.gms.tasks.Task;

public final class TaskChecks {
    public static boolean isSuccessful(MainActivity mainActivity, String str, Task task, String str2) {
        Checks.checkParameter(mainActivity, str);
        Checks.checkParameter(task, str2);
        return task.isSuccessful();
    }
}
