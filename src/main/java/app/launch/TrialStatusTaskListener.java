package app.launch;

import android.widget.Toast;

import com.google.firebase.firestore.FirebaseFirestore;
import com.syvabex.surgenow_app.MainActivity;
import com.syvabex.surgenow_app.R;

import java.util.Objects;

import intrinsics.Checks;
import taskapi.TaskCompletionListener;
import taskapi.TaskHandle;
import taskapi.TaskImpl;
import taskapi.TaskThreads;

/**
 * On task failure this shows an error toast. On success with trial set, it loads the trial
 * document; on success without it, it proceeds without a trial.
 */
public final class TrialStatusTaskListener implements TaskCompletionListener {
    public final MainActivity activity;
    public final boolean trial;

    @Override
    public final void onTaskComplete(TaskHandle task) {
        boolean z = this.trial;
        MainActivity mainActivity = this.activity;
        int i = MainActivity.defaultFlag;
        if (TaskSuccessChecker.isTaskSuccessful(mainActivity, "this$0", task, "task")) {
            if (z) {
                FirebaseFirestore firebaseFirestore = mainActivity.mFirestore;
                if (firebaseFirestore != null) {
                    // The path is "trial_v3/" plus userId, for example "trial_v3/abc". The result
                    // is cast to TaskImpl so the listener can be attached on the main thread.
                    TaskHandle loadDocument = FirestoreDocumentLoader.loadDocument("trial_v3/", mainActivity.userId, firebaseFirestore);
                    TrialStatusCompleteListener trialStatusCompleteListener = new TrialStatusCompleteListener(mainActivity, 17);
                    TaskImpl task2 = (TaskImpl) loadDocument;
                    Objects.requireNonNull(task2);
                    task2.addListenerOn(TaskThreads.MAIN, trialStatusCompleteListener);
                    return;
                }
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
