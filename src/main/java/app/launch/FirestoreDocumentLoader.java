package app.launch;

import com.google.firebase.firestore.FirebaseFirestore;

import com.google.android.gms.tasks.Task;
import intrinsics.Checks;

public final class FirestoreDocumentLoader {
    /**
     * The two strings are joined with no separator, so the prefix carries its own slash, as in
     * "trial_v3/" + "abc".
     */
    public static Task loadDocument(String str, String str2, FirebaseFirestore firebaseFirestore) {
        return firebaseFirestore.document(Checks.concat(str, str2)).get();
    }
}
