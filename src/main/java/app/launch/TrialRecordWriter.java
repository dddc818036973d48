/*
 * A dialog callback that creates the user's trial record. It writes a map of server timestamps and
 * the user id to the Firestore document trial_v3/<userId> through MainActivity's firestore.
 * Because the write uses set, it replaces any document already there. A MainListener built with 16
 * receives the completion.
 */
package app.launch;

import android.content.DialogInterface;

import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.syvabex.surgenow_app.MainActivity;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TrialRecordWriter extends Lambda<Object> implements Function1<Object, Object> {
  public final MainActivity activity;

  public TrialRecordWriter(MainActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Object invoke(Object obj) {
    i1.a_2.d((DialogInterface) obj, "it");
    MainActivity activity = this.activity;
    int defaultFlag = MainActivity.defaultFlag;
    Objects.requireNonNull(activity);
    // trial_time, create_time and last_time all get the server timestamp. id repeats userId,
    // which also names the document.
    HashMap map = kotlin.collections.MapsKt.hashMapOf(
            new kotlin.Pair[]{new kotlin.Pair("trial_time", FieldValue.serverTimestamp()), new kotlin.Pair("create_time", FieldValue
            .serverTimestamp()), new kotlin.Pair("last_time", FieldValue.serverTimestamp()), new kotlin.Pair("id", activity.userId)});
    FirebaseFirestore firebaseFirestore = activity.firestore;
    // A null firestore goes to i1.a_2.j with "mFirestore", and throw null then raises a
    // NullPointerException, so nothing is written.
    if (firebaseFirestore == null) {
      i1.a_2.j("mFirestore");
      throw null;
    }
    firebaseFirestore.document(i1.a_2.i("trial_v3/", activity.userId)).set(map).addOnCompleteListener(new MainListener(activity, 16));
    return Unit.INSTANCE;
  }
}
