/*
 * Each call makes a fresh NativePlugin and attaches it, which registers the channel handlers on
 * that activity's messenger.
 */
package io.flutter.plugins;

import cn.gardevio.moodiary_native.NativePlugin;

import unnamed.AppBaseActivity;

/**
 * Registers the app's plugins with the activity that hosts them.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(AppBaseActivity activity) {
        new NativePlugin().onAttachedToActivity(activity);
    }
}
