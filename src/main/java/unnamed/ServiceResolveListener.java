/*
 * Adapts the two NsdManager resolve callbacks to separate listeners. A failure passes the service
 * info and error code to the failure handler, and a resolved service goes to the success handler.
 * The request id is stored with the listener.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

public final class ServiceResolveListener implements NsdManager.ResolveListener {

  public final int requestId;
  public final FailureListener failureHandler;
  public final SuccessListener resolvedHandler;

  public ServiceResolveListener(
          int requestId, FailureListener failureListener, SuccessListener successListener) {
    this.requestId = requestId;
    failureHandler = failureListener;
    resolvedHandler = successListener;
  }

  @Override
  public final void onResolveFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
    failureHandler.onResolveFailed(nsdServiceInfo, errorCode);
  }

  @Override
  public final void onServiceResolved(NsdServiceInfo nsdServiceInfo) {
    resolvedHandler.onResolved(nsdServiceInfo);
  }
}
