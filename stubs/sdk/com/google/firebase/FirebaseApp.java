/* Stand-in for the Firebase SDK: no project keys, no network; initializing does nothing. */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	public static void initializeApp(Context context) {
	}
}
