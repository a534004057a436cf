/*
 * Computes a start-up value only when invoked, chosen by kind; kind 3 yields a new codec on every
 * invocation.
 */
package unnamed;

import android.os.Build;

import kotlin.jvm.functions.Function0;

/**
 * Lazy start-up values. Kind 3 is the channel codec; any other kind is the renderer flag, set on
 * the Android emulator.
 */
public final class ConfigSource implements Function0 {

    public final int kind;

    public ConfigSource(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 3:
                return new StandardMessageCodec();
            default:
                // MainActivityTest expects the flag set with hardware ranchu and left unset with
                // qcom.
                return Build.HARDWARE.equals("ranchu") || Build.HARDWARE.equals("goldfish");
        }
    }
}
