/*
 * A no-argument task that stamps reward_time and last_time with the server time on the
 * trial_v3/<userId> document. It then hands the completion to a TrialStatusTaskListener built from
 * the stored flag and the activity.
 */
package app.launch;

import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.syvabex.surgenow_app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TrialRewardLookup extends Lambda<Object> implements Function0<Object> {
  public final MainActivity activity;
  public final boolean rewardFlag;

  public TrialRewardLookup(MainActivity activity, boolean z) {
    super(0);
    this.activity = activity;
    this.rewardFlag = z;
  }

  @Override
  public Object invoke() {
    MainActivity activity = this.activity;
    boolean z = this.rewardFlag;
    FirebaseFirestore firebaseFirestore = activity.firestore;
    if (firebaseFirestore == null) {
      i1.a_2.j("mFirestore");
      throw null;
    }
    // update changes only these two fields and leaves the rest alone. Unlike set, it fails the
    // task when the document does not exist.
    firebaseFirestore.document(i1.a_2.i("trial_v3/", activity.userId))
            .update("reward_time", FieldValue.serverTimestamp(), "last_time", FieldValue.serverTimestamp())
            .addOnCompleteListener(new TrialStatusTaskListener(z, activity));
    return Unit.INSTANCE;
  }
}
