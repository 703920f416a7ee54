/*
 * Shows the address a computer can open to browse and download this app's files. Creating the
 * screen starts CoreService, builds the tip text from the server URL and displays it. Destroying
 * the screen stops the service again. ServerStatusReceiver calls the server-status callbacks,
 * which show short notices.
 */
package com.ralvivik.elfinbook.ui.ShareToPc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.ShareToPc.LocalServer.CoreService;
import com.ralvivik.elfinbook.ui.ShareToPc.LocalServer.ServerAddressProvider;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

public class SendToPcActivity extends BaseActivity {
    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @BindView(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @BindView(R.id.act_send_to_pc_ip)
    TextView actSendToPcIp;
    @BindView(R.id.act_send_to_pc_tips)
    TextView actSendToPcTips;
    private ServerAddressProvider ipHelper;
    private Intent serverIntent;

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_to_pc_layout);
        // Views are bound here, so showServerAddress must come after this call; before it, the
        // view fields would still be null.
        ButterKnife.bind(this);

        showServerAddress();
    }

    private void showServerAddress() {
        serverIntent = new Intent(this, CoreService.class);
        normalToolbarTitle.setText(getLocalizedString(R.string.SendFileToPC));
        normalToolbarLeft.setImageResource(R.drawable.top_back);


        ipHelper = new ServerAddressProvider();
        // The service is started before the URL is read. The URL comes from ServerAddressProvider
        // and does not wait for the server to report that it has started.
        startService(serverIntent);
        String serverUrl = ipHelper.getServerUrl(this);
        String shareServerAddress = String.format(getLocalizedString(R.string.TipSendFileToPC),serverUrl);
        // The localized template may hold a literal backslash followed by n instead of a line
        // break. Each such two-character pair becomes a real newline, so "A\nB" written that way
        // shows as two lines.
        if (!TextUtils.isEmpty(shareServerAddress) && shareServerAddress.indexOf("\\n") >= 0) {
            shareServerAddress = shareServerAddress.replace("\\n", "\n");
        }
        actSendToPcIp.setText(shareServerAddress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // serverIntent is set in showServerAddress during onCreate, so the same intent names the
        // service to stop.
        stopService(serverIntent);
    }

    public void onServerStopped() {
        showToast2("服务停止");
    }

    public void onServerToggled() {
        showToast2("服务启动");
    }

    /**
     * Start events arrive here but show no notice. Only the toggle callback reports a server that
     * is already running.
     */
    public void onServerStarted() {

    }
}
