/*
 * Adds no members; all behavior comes from the inherited WBShareCallBackActivity.
 */
package com.ralvivik.elfinbook;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
