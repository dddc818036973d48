package app.launch;

import android.content.DialogInterface;

import com.google.firebase.firestore.FirebaseFirestore;
import com.syvabex.surgenow_app.MainActivity;

import java.util.HashMap;
import java.util.Objects;

public final class TrialRecordWriter extends g7.e_2 implements f7.l_2 {
  public final MainActivity activity;

  public TrialRecordWriter(MainActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Object c(Object obj) {
    i1.a_2.d((DialogInterface) obj, "it");
    MainActivity activity = this.activity;
    int defaultFlag = MainActivity.defaultFlag;
    Objects.requireNonNull(activity);
    // trial_time, create_time and last_time all get the same value, k5.j_2.a. id repeats userId,
    // which also names the document.
    HashMap map = c7.g_2.A(
            new b7.c_2[]{new b7.c_2("trial_time", k5.j_2.a), new b7.c_2("create_time", k5.j_2
            .a), new b7.c_2("last_time", k5.j_2.a), new b7.c_2("id", activity.userId)});
    FirebaseFirestore firebaseFirestore = activity.firestore;
    // Without a firestore the path ends in a throw, so nothing is written.
    if (firebaseFirestore == null) {
      i1.a_2.j("mFirestore");
      throw null;
    }
    // The map is written to trial_v3/<userId>, and the outcome goes to MainListener with 16.
    firebaseFirestore.a(i1.a_2.i("trial_v3/", activity.userId)).b(map).c(new MainListener(activity, 16));
    return b7.g_2.a;
  }
}
