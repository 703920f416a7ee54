/*
 * Wraps the remote skew correction delegate from DocumentSkewCorrectionInitializer in a singleton
 * that tracks whether the remote side was initialized. loadModule starts module loading and
 * requests a download if needed. detect2 checks availability, initializes the remote side once
 * with the given options, then forwards detection. release2 destroys the delegate if it was
 * initialized, clears the flag, and releases the adapter manager and the initializer. The methods
 * that read or write the flag are synchronized on the singleton, and failures are logged and
 * reported as an empty DscParcel rather than thrown.
 */
package com.huawei.hms.mlsdk.dsc.skew;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.dsc.common.DscFrameParcel;
import com.huawei.hms.mlkit.dsc.common.DscOptionsParcel;
import com.huawei.hms.mlkit.dsc.common.DscParcel;
import com.huawei.hms.mlkit.dsc.common.IRemoteDscDelegate;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.internal.client.adapter.AvailableAdapterManager;

/**
 * 加载对应module，连接远端能力
 */
public class RemoteDocumentSkewCorrection {
  private boolean initialized = false;

  public static RemoteDocumentSkewCorrection getInstance() {
    return RemoteDocumentSkewCorrection.InstanceHolder.INSTANCE;
  }

  public synchronized void loadModule(Context context) {
    DocumentSkewCorrectionInitializer.getInstance().initial(context);
    notifyDownload(context);
  }

  public synchronized DscParcel detect2(Context context, Bundle extras, DscFrameParcel dscFrame,
                                        DscOptionsParcel dscOptions) {
    // This empty parcel is returned on every failure path, so callers get the same result for
    // "unavailable" as for "detection failed".
    DscParcel dirtyRectanglesParcel = new DscParcel();
    if (!isAvailable2(context)) {
      return dirtyRectanglesParcel;
    }
    // （第一次）加载模型初始化调用
    if (!initialized) {
      // A negative result leaves the flag false, so the next detect2 call tries to initialize
      // again.
      if (initializeRemote(dscOptions) >= 0) {
        initialized = true;
      }
    }
    // Reached when initialization failed; detection is never sent to an uninitialized remote side.
    if (!initialized) {
      return dirtyRectanglesParcel;
    }
    IInterface delegate = DocumentSkewCorrectionInitializer.getInstance().getDynamicDelegate();
    if (delegate == null) {
      return dirtyRectanglesParcel;
    }
    try {
      // Guards the cast; any other delegate type yields the empty parcel.
      if (delegate instanceof IRemoteDscDelegate) {
        dirtyRectanglesParcel = ((IRemoteDscDelegate) delegate).detect(extras, dscFrame,
            dscOptions);
      } else {
        return dirtyRectanglesParcel;
      }
    } catch (Exception e) {
      // The exception is swallowed, so the empty parcel from above is returned.
      SmartLog.e("remoteOnDeviceDocumentSkewCorrection", "detect Exception e: " + e);
    }
    return dirtyRectanglesParcel;
  }

  public synchronized void destroy2() {
    IInterface delegate = DocumentSkewCorrectionInitializer.getInstance().getDynamicDelegate();
    if (delegate == null) {
      return;
    }
    try {
      if (delegate instanceof IRemoteDscDelegate) {
        ((IRemoteDscDelegate) delegate).destroy();
      }
    } catch (Exception e) {
      SmartLog.e("remoteOnDeviceDocumentSkewCorrection", "destroy Exception e: " + e);
    }
  }

  /**
   * Release the resource of the on-device document skew correction object.
   *
   * @param context Context
   */
  public synchronized void release2(Context context) {
    // Destroy runs only after a successful initialization; otherwise only the shared resources
    // below are released.
    if (initialized) {
      destroy2();
      initialized = false;
    }
    AvailableAdapterManager.getInstance().release(context);
    DocumentSkewCorrectionInitializer.getInstance().release();
  }

  public boolean isAvailable2(Context context) {
    return AvailableAdapterManager.getInstance()
        .isAvailable(context, DocumentSkewCorrectionInitializer.getInstance());
  }

  private void notifyDownload(Context context) {
    AvailableAdapterManager.getInstance()
        .notifyDownloadIfNeeded(context, DocumentSkewCorrectionInitializer.getInstance());
  }

  private RemoteDocumentSkewCorrection() {}

  /** Holds a singleton instance of the class */
  private static final class InstanceHolder {
    static final RemoteDocumentSkewCorrection INSTANCE = new RemoteDocumentSkewCorrection();
  }

  /**
   * initialize
   *
   * @param dscOptions detection options
   * @return 0 if already initialized, the remote result if it is not negative, otherwise -1
   */
  public synchronized int initializeRemote(DscOptionsParcel dscOptions) {
    // Returns 0 here, not the code from the earlier successful call.
    if (initialized) {
      return 0;
    }
    IInitializer initializer = DocumentSkewCorrectionInitializer.getInstance();
    IInterface creator = initializer.getDynamicDelegate();
    if (creator == null) {
      return -1;
    }
    IObjectWrapper mWarpedBitmapWrapped;
    int errorCode;
    try {
      // The module's context is wrapped so it can be passed across the binder to the remote
      // initialize call.
      mWarpedBitmapWrapped = ObjectWrapper.wrap(initializer.getDynamicContext());
      if (creator instanceof IRemoteDscDelegate) {
        errorCode = ((IRemoteDscDelegate) creator).initialize(mWarpedBitmapWrapped, dscOptions);
      } else {
        return -1;
      }
    } catch (Exception e) {
      SmartLog.e("remoteOnDeviceDocumentSkewCorrection", "initialize Exception e: " + e);
      return -1;
    }
    // Example: a remote result of 2 sets the flag and returns 2; a result of -5 leaves the flag
    // false and returns -1.
    if (errorCode >= 0) {
      initialized = true;
      return errorCode;
    } else {
      return -1;
    }
  }
}
