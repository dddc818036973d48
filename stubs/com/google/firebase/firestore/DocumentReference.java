// Stand-in for Cloud Firestore's document reference: reads and writes one document of the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore store;
    private final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return store.run(() -> {
            Map<String, Object> data = store.documents.get(path);
            return new DocumentSnapshot(path, data == null ? null : new HashMap<>(data));
        });
    }

    public Task<Void> set(Map<String, Object> data) {
        return store.run(() -> {
            Map<String, Object> stored = new HashMap<>();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                stored.put(entry.getKey(), FirebaseFirestore.resolve(entry.getValue()));
            }
            store.documents.put(path, stored);
            return null;
        });
    }

    // Like the real client, an update of a document that does not exist fails.
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return store.run(() -> {
            Map<String, Object> stored = store.documents.get(path);
            if (stored == null) {
                throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path);
            }
            stored.put(field, FirebaseFirestore.resolve(value));
            // An unpaired last argument is dropped here, and a dotted name stays a literal key;
            // the real client throws IllegalArgumentException for the first and updates a nested
            // field for the second.
            for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
                stored.put((String) moreFieldsAndValues[i], FirebaseFirestore.resolve(moreFieldsAndValues[i + 1]));
            }
            return null;
        });
    }
}
