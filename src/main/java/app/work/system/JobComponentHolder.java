/*
 * Builds a component name for WorkManager's SystemJobService from the application context of the
 * given context, and defines a prefixed log tag for job info conversion.
 */
package app.work.system;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import androidx.work.Logger;

public final class JobComponentHolder {
    public static final String TAG = Logger.tagWithPrefix("SystemJobInfoConverter");

    public final ComponentName componentName;

    public JobComponentHolder(Context context) {
        Context appContext = context.getApplicationContext();
        componentName = new ComponentName(appContext, SystemJobService.class);
    }
}
