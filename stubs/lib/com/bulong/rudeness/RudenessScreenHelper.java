package com.bulong.rudeness;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Stand-in for the rudeness screen-adaptation library (not served by any registry): sizes in pt
 * are scaled so that the design width in pt fills the screen width, for the application and for
 * every activity created after activate().
 */
public class RudenessScreenHelper {
    private final Application application;
    private final float designWidth;

    public RudenessScreenHelper(Application application, float designWidth) {
        this.application = application;
        this.designWidth = designWidth;
    }

    public void activate() {
        adapt(application.getResources().getDisplayMetrics());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                adapt(activity.getResources().getDisplayMetrics());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void adapt(DisplayMetrics metrics) {
        metrics.xdpi = metrics.widthPixels / designWidth * 72f;
    }
}
