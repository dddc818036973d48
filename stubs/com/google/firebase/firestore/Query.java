// Stand-in for a Cloud Firestore query: the documents directly under a collection, filtered on one numeric field.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    private final FirebaseFirestore store;
    private final String collection;
    private final String field;
    private final Number above;

    Query(FirebaseFirestore store, String collection, String field, Number above) {
        this.store = store;
        this.collection = collection;
        this.field = field;
        this.above = above;
    }

    public Query whereGreaterThan(String field, Object value) {
        // Each call replaces the earlier filter, and a non-numeric value throws
        // ClassCastException; Firestore combines filters and also compares strings and timestamps.
        return new Query(store, collection, field, (Number) value);
    }

    public Task<QuerySnapshot> get() {
        return store.run(() -> {
            List<DocumentSnapshot> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> entry : store.documents.entrySet()) {
                String path = entry.getKey();
                if (!path.startsWith(collection + "/") || path.indexOf('/', collection.length() + 1) >= 0) {
                    continue;
                }
                Object value = field == null ? null : entry.getValue().get(field);
                if (field == null || value instanceof Number && ((Number) value).doubleValue() > above.doubleValue()) {
                    found.add(new DocumentSnapshot(path, entry.getValue()));
                }
            }
            return new QuerySnapshot(found);
        });
    }
}
