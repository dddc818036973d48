// Stand-in for Cloud Firestore's document snapshot: the fields of one document as it was read.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Map;

public class DocumentSnapshot {
    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public <T> T get(String field, Class<T> type) {
        Object value = data == null ? null : data.get(field);
        // A value of another type gives null here, where Firestore throws a RuntimeException.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public Timestamp getTimestamp(String field) {
        return get(field, Timestamp.class);
    }
}
