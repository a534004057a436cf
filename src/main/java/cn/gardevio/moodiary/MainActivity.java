/*
 * Activity entry point that registers configuration-change and new-intent listeners in its
 * constructor and, before the base activity's onCreate runs, decides from a lazily computed flag
 * whether to set the renderer flag e.i.
 */
package cn.gardevio.moodiary;

import android.os.Build;
import android.os.Bundle;

import io.flutter.embedding.engine.renderer.e;

import kotlin.Lazy;
import kotlin.LazyKt;

import unnamed.ActivityEventConsumer;
import unnamed.AppBaseActivity;
import unnamed.ConfigSource;

public final class MainActivity extends AppBaseActivity {
    public final Lazy flagProvider;

    public static final int DEFAULT_VALUE = 0;

    public MainActivity() {
        ConfigSource source = new ConfigSource(10);
        this.flagProvider = LazyKt.lazy(source);
        addOnConfigurationChangedListener(new ActivityEventConsumer(this, 0));
        addOnNewIntentListener(new ActivityEventConsumer(this, 1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // On API 29 and below the flag stays false and flagProvider is never read, so its lazy
        // initializer never runs.
        boolean impeller = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            impeller = (Boolean) flagProvider.getValue();
        }

        // The renderer flag is only switched on above API 29 when the lazy flag is set
        if (impeller) {
            e.i = true;
        }

        super.onCreate(savedInstanceState);
    }
}
