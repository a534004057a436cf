/*
 * Callback for a successful NsdManager resolve, given the resolved service info.
 */
package unnamed;

import android.net.nsd.NsdServiceInfo;

/**
 * Told when a service has been resolved.
 */
public interface SuccessListener {
    void onResolved(NsdServiceInfo serviceInfo);
}
