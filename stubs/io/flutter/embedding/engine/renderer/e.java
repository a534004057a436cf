package io.flutter.embedding.engine.renderer;

/**
 * Stand-in for the Flutter renderer's switch that MainActivity sets before the engine starts.
 */
public final class e {
    public static boolean i;
}
