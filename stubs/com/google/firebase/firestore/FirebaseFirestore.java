// Stand-in for Cloud Firestore (a server): an in-process document store keyed by path. Each call returns a real
// play-services Task that completes on the main looper, as the real client's listeners run there. On first use it
// holds the documents of stubs/data/firestore.json (configuration, messages, versions).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public final class FirebaseFirestore {
    private static FirebaseFirestore instance;
    final Map<String, Map<String, Object>> documents = new TreeMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.load("/stubs/firestore.json");
        }
        return instance;
    }

    private void load(String resource) {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream(resource)) {
            JSONObject all = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> paths = all.keys(); paths.hasNext(); ) {
                String path = paths.next();
                JSONObject fields = all.getJSONObject(path);
                Map<String, Object> data = new HashMap<>();
                for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
                    String name = names.next();
                    data.put(name, fields.get(name));
                }
                documents.put(path, data);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    /**
     * Any path is accepted here, while Firestore throws IllegalArgumentException when a document
     * path has an odd number of segments or a collection path an even number.
     */
    public DocumentReference document(String path) {
        return new DocumentReference(this, path);
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    // Runs the operation on the store and completes the task on the main looper.
    <T> Task<T> run(Callable<T> operation) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                synchronized (this) {
                    source.setResult(operation.call());
                }
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    static Object resolve(Object value) {
        // Only a top-level sentinel is replaced here, while Firestore also resolves ones nested
        // inside maps.
        return value == FieldValue.SERVER_TIMESTAMP ? Timestamp.now() : value;
    }
}
