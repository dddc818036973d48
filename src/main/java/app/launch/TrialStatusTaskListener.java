/*
 * Completion listener for a first task; after it, the trial flag given at construction decides the
 * next step. On success with the flag set, it reads the user's trial document from Firestore and
 * hands the result to a MainListener of kind 17. On success with the flag clear, it calls
 * proceedWithoutTrial instead. A failed task only shows a short error toast, and neither follow-up
 * runs.
 */
package app.launch;

import android.widget.Toast;

import com.google.firebase.firestore.FirebaseFirestore;
import com.syvabex.surgenow_app.MainActivity;
import com.syvabex.surgenow_app.R;

import java.util.Objects;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import intrinsics.Checks;

public final class TrialStatusTaskListener implements OnCompleteListener {
    public final MainActivity activity;
    public final boolean trial;

    @Override
    public final void onComplete(Task task) {
        boolean z = this.trial;
        MainActivity mainActivity = this.activity;
        int i = MainActivity.defaultFlag;
        // TaskChecks also checks the activity and task arguments before reading isSuccessful.
        if (TaskChecks.isSuccessful(mainActivity, "this$0", task, "task")) {
            if (z) {
                FirebaseFirestore firebaseFirestore = mainActivity.firestore;
                if (firebaseFirestore != null) {
                    // The path is "trial_v3/" plus userId, for example "trial_v3/abc". The listener
                    // is attached on the main thread.
                    Task loadDocument = FirestoreDocumentLoader.loadDocument("trial_v3/", mainActivity.userId, firebaseFirestore);
                    MainListener trialStatusCompleteListener = new MainListener(mainActivity, 17);
                    Task task2 = loadDocument;
                    Objects.requireNonNull(task2);
                    task2.addOnCompleteListener(TaskExecutors.MAIN_THREAD, trialStatusCompleteListener);
                    return;
                }
                // A null firestore field goes to Checks.throwUninitialized, and no document is
                // read.
                Checks.throwUninitialized("mFirestore");
                throw null;
            }
            mainActivity.proceedWithoutTrial();
            return;
        }
        Toast.makeText(mainActivity, R.string.toast_error_occurred, 0).show();
    }

    public TrialStatusTaskListener(boolean z, MainActivity mainActivity) {
        this.trial = z;
        this.activity = mainActivity;
    }
}
