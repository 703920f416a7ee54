/*
 * Shows a full-screen popup with three payment options and a cancel view sharing one click
 * listener, and closes it when a tap lands above the options panel.
 */
package com.ralvivik.elfinbook.ui.Widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ralvivik.elfinbook.R;

public class PayPopupWindow extends PopupWindow {
    private View contentView;
    public PayPopupWindow(Context context, View.OnClickListener click,boolean isHuawei){
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView=inflater.inflate(R.layout.bottom_pay_layout, null);
        View pay_to_wechat = contentView.findViewById(R.id.pay_to_wechat);
        View pay_to_alipay = contentView.findViewById(R.id.pay_to_alipay);
        View pay_to_paypal = contentView.findViewById(R.id.pay_to_paypal);
        View cancle = contentView.findViewById(R.id.pay_to_cancle);
        // With a null listener none of the four views respond to clicks; the caller's listener
        // must tell them apart by view id.
        if(click!=null) {
            pay_to_wechat.setOnClickListener(click);
            pay_to_alipay.setOnClickListener(click);
            pay_to_paypal.setOnClickListener(click);

            cancle.setOnClickListener(click);
        }
        /* 设置外部可点击 */
        setupWindow(contentView);

    }

    /**
     * Fills the screen with a black background at alpha 120 of 255 so content behind is dimmed,
     * and makes the window focusable and dismissible by outside touches.
     */
    private void setupWindow(View view) {
        this.setContentView(view);
        this.setWidth(android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setOutsideTouchable(true);
        /* 设置弹出窗口特征 */

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.argb(120, 0, 0, 0));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Touches not taken by the option views reach this root listener; on ACTION_UP
                // with y above the panel's top edge it dismisses, e.g. top 800 and y 300 closes
                // the popup. Returning true consumes every touch.
                int height = contentView.findViewById(R.id.bottom_list_bg).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
}
