// Stand-in for Cloud Firestore's collection reference: a query over the documents directly under its path.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore store, String path) {
        super(store, path, null, null);
    }
}
