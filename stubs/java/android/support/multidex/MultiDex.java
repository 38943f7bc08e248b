// Stands in for the android.support.multidex.MultiDex library: nothing to install on this host, all classes load from one place.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
