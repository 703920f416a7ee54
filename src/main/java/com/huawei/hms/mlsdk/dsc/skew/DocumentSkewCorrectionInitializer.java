/*
 * Supplies the base initializer with what it needs to load the document skew correction module:
 * the module name, the creator class name and a minimum APK version. It also turns the module's
 * binder into a skew correction delegate. One instance is shared through a holder class, which the
 * JVM creates on first use.
 */
package com.huawei.hms.mlsdk.dsc.skew;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.mlkit.dsc.common.IRemoteDscCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public class DocumentSkewCorrectionInitializer extends AbstractInitializer {
  public static DocumentSkewCorrectionInitializer getInstance() {
    return InstanceHolder.INSTANCE;
  }

  @Override
  protected IInterface generateDynamicDelegateBridge(IBinder iBinder) throws Exception {
    // The binder is first cast to the creator interface, which then builds a new delegate; any
    // exception propagates to the caller.
    return IRemoteDscCreator.Stub.asInterface(iBinder).newRemoteDocumentSkewCorrectionDelegate();
  }

  @Override
  public synchronized IInterface getDynamicDelegate() {
    // Overridden only to add synchronization, so concurrent callers on the shared instance get the
    // delegate one at a time.
    return super.getDynamicDelegate();
  }

  @Override
  public void release() {}

  private DocumentSkewCorrectionInitializer() {}

  @Override
  public String getCreatorClass() {
    return "com.huawei.hms.mlkit.dsc.DocumentSkewCorrectionCreator";
  }

  @Override
  protected String getModuleName() {
    return "huawei_module_mlkit_dsc";
  }

  @Override
  protected int getMinApkVersion() {
    return 10000300;
  }

  /** Holder class to define the singleton instance of {@link DocumentSkewCorrectionInitializer} */
  private static final class InstanceHolder {
    static final DocumentSkewCorrectionInitializer INSTANCE = new DocumentSkewCorrectionInitializer();
  }
}
