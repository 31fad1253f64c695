// Stand-in for the absent loader library the activity initialises: it does nothing.
package com.loader.run;

import android.app.Activity;

public class SnailLoader {
	private SnailLoader() {
	}

	public static void init(Activity activity) {
	}
}
