// Stand-in for Bugly's upgrade service (com.tencent.bugly.beta.Beta), a plain stand-in: there is never a newer version.
package com.tencent.bugly.beta;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static final List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
    private static Context applicationContext;

    /**
     * Never asks a server, unlike Bugly's checkUpgrade; it only shows a toast that the app is
     * current.
     */
    public static void checkUpgrade() {
        if (applicationContext == null) {
            try {
                applicationContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return;
            }
        }
        if (applicationContext != null) {
            Toast.makeText(applicationContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
