/*
 * Binds RecycleBinActivity's views by id and makes the restore_ok view call restoreMulti through a
 * debounced click listener. unbind clears each bound field, removes that listener and throws if it
 * is called twice.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ralvivik.elfinbook.R;

public class RecycleBinActivity_ViewBinding implements Unbinder {
  private RecycleBinActivity target;

  /**
   * Held only so unbind can detach the restoreMulti listener.
   */
  private View restoreOkView;

  public RecycleBinActivity_ViewBinding(final RecycleBinActivity target, View source) {
    this.target = target;

    View view;
    target.noWifiImageView = Utils.findRequiredViewAsType(source, R.id.no_wifi_image, "field 'noWifiImageView'", ImageView.class);
    target.actRecycleview = Utils.findRequiredViewAsType(source, R.id.act_recycleview, "field 'actRecycleview'", RecyclerView.class);
    // One lookup serves as both the restoreOkTextView field and the click target; the cast fails
    // with the given description if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.restore_ok, "field 'restoreOkTextView' and method 'restoreMulti'");
    target.restoreOkTextView = Utils.castView(view, R.id.restore_ok, "field 'restoreOkTextView'", TextView.class);
    restoreOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.restoreMulti();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.emptyTipText = Utils.findRequiredViewAsType(source, R.id.empty_txt, "field 'emptyTipText'", TextView.class);
    target.noNetworkWrapper = Utils.findRequiredViewAsType(source, R.id.rl_no_network_wrapper, "field 'noNetworkWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecycleBinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.noWifiImageView = null;
    target.actRecycleview = null;
    target.restoreOkTextView = null;
    target.refreshLayout = null;
    target.emptyTipText = null;
    target.noNetworkWrapper = null;

    // Detaching the listener stops the view from keeping the activity reachable.
    restoreOkView.setOnClickListener(null);
    restoreOkView = null;
  }
}
