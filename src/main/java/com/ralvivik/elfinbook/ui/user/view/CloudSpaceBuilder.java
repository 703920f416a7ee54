/*
 * Chained setters for a cloud-space row: an id key and its CloudSpaceInfo.
 */
package com.ralvivik.elfinbook.ui.user.view;

import com.ralvivik.elfinbook.data.CloudSpaceInfo;

public interface CloudSpaceBuilder {

  CloudSpaceBuilder setId(CharSequence key);

  CloudSpaceBuilder cloudSpaceInfo(CloudSpaceInfo cloudSpaceInfo);
}
