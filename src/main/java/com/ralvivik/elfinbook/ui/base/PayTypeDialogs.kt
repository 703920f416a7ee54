/*
 * Builds a centered bottom-sheet list of payment options: Simplified Chinese locales get AliPay,
 * plus WeChat Pay unless autoPay is set, others get PayPal. A Cancel item always ends the list.
 */
package com.ralvivik.elfinbook.ui.base

import android.app.Dialog
import android.content.Context
import android.view.View
import com.ralvivik.elfinbook.R
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

object PayTypeDialogs {

	fun createPayTypeDialog(context: Context,
	                        localIsSimpleChinese: Boolean,
	                        autoPay: Boolean,
	                        onItemClickListener:(Dialog, View, Int, String)->Unit): Dialog {
		val builder = QMUIBottomSheet.BottomListSheetBuilder(context)
		if (localIsSimpleChinese) {
			builder.addItem(context.getString(R.string.AliPay), "payTypeAli")
			if (!autoPay) {
				builder.addItem(context.getString(R.string.WeChatPay), "payTypeWechat")
			}
		} else {
			builder.addItem("PayPal", "payTypePaypal")
		}
		// Cancel has no tag given, so callers can detect it by position, e.g. 2 when AliPay and
		// WeChat Pay are shown.
		builder.addItem(context.getString(R.string.Cancel))

		builder.setGravityCenter(true)

		return builder.setOnSheetItemClickListener { dialog, itemView, position, tag ->
			onItemClickListener(dialog, itemView, position, tag)
		}.build()
	}
}
