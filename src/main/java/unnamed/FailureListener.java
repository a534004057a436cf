/*
 * Callback for a failed NsdManager resolve, given the service that was asked for and the error
 * code.
 */
package unnamed;

import android.net.nsd.NsdServiceInfo;

/**
 * Told when a service could not be resolved, with the NsdManager error code.
 */
public interface FailureListener {
    void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode);
}
