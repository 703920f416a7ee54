// Plain stand-in for Umeng share's Weibo callback screen (com.umeng.socialize, share SDK, not
// served). The SDK's screen receives Weibo's share result and closes; with no Weibo client here
// there is never a result, so it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
