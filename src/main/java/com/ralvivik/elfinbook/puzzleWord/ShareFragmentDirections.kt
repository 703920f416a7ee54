/*
 * Builds the share navigation action: actionToShare packs five values into a private
 * NavDirections, whose getArguments writes them under fixed keys for the R.id.toShare action.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R

class ShareFragmentDirections private constructor() {
  private data class ToShare(
    val url: String?,
    val nickName: String?,
    val today: Int,
    val total: Int,
    val categoryId: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toShare

    override fun getArguments(): Bundle {
        val result = Bundle()
        // A null url or nickName is stored under its key rather than left out, so containsKey
        // still reports the key as present.
        result.putString("url", this.url)
        result.putString("nickName", this.nickName)
        result.putInt("today", this.today)
        result.putInt("total", this.total)
        result.putInt("categoryId", this.categoryId)
        return result
      }
  }

  companion object {
    public
        fun actionToShare(
      url: String?,
      nickName: String?,
      today: Int,
      total: Int,
      categoryId: Int
    ): NavDirections = ToShare(url, nickName, today, total, categoryId)
  }
}
