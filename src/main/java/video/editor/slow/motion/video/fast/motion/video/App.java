/*
 * Application class that installs multidex support as the process starts, before any activity is
 * created.
 */
package video.editor.slow.motion.video.fast.motion.video;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class App extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
    }
}
