/*
 * Starts an asynchronous Firestore read of one document. The path is the prefix and the id joined
 * as given, with no separator added, so the prefix must end with the slash.
 */
package app.launch;

import com.google.firebase.firestore.FirebaseFirestore;

import com.google.android.gms.tasks.Task;
import intrinsics.Checks;

public final class FirestoreDocumentLoader {
    public static Task loadDocument(String collectionPath, String documentId, FirebaseFirestore firestore) {
        return firestore.document(Checks.concat(collectionPath, documentId)).get();
    }
}
