package app.work.system;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import o1.p_2;

public final class JobComponentHolder {
    public static final String TAG = p_2.s("SystemJobInfoConverter");

    public final ComponentName componentName;

    public JobComponentHolder(Context context) {
        Context appContext = context.getApplicationContext();
        // The name pairs the application's package with WorkManager's SystemJobService class.
        componentName = new ComponentName(appContext, SystemJobService.class);
    }
}
