/*
 * Initializes MMKV once per process, before any activity or store reads key-value data.
 */
package tr.norbelor.trackernew;

import android.app.Application;

import com.tencent.mmkv.MMKV;

/**
 * Starts what the stores need before any screen opens.
 */
public class TrackerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
    }
}
