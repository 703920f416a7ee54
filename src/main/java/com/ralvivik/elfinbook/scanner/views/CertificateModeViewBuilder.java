package com.ralvivik.elfinbook.scanner.views;

import android.view.View;

/**
 * Builder for the certificate mode item model.
 */
public interface CertificateModeViewBuilder {
    /**
     * The model passes this value to the view's bindType when binding; it stays 0 until set.
     */
    CertificateModeViewBuilder setCertificateType(int certificateType);

    /**
     * Sets a custom identifier for this model.
     */
    CertificateModeViewBuilder setKey(CharSequence key);

    /**
     * Boolean value to indicate the selected state in a UI list
     */
    CertificateModeViewBuilder setSelected(boolean selected);

    /**
     * OnClick listener for the item view
     */
    CertificateModeViewBuilder setItemClickListener(View.OnClickListener itemClickListener);
}
