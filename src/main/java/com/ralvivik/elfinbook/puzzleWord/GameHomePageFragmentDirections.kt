/*
 * Builds the navigation requests that leave the game home screen, each pairing a fixed action id
 * from R with a Bundle of arguments. Callers reach them only through the two companion factories,
 * since the concrete data classes are private. The key names written here must match what the
 * receiving side reads, such as "today" and "total" in LearnedFragmentArgs.fromBundle.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R

/**
 * The private constructor leaves the companion factories as the only way to use this class.
 */
class GameHomePageFragmentDirections private constructor() {
    private data class ActionGameHomePageFragmentToGameLevelChooseFragment(val mode:Int,val url:String?,val nickName:String?) : NavDirections {
        override fun getActionId(): Int = R.id.action_gameHomePageFragment_to_gameLevelChooseFragment
        override fun getArguments(): Bundle {
                val result = Bundle()
                // "mode" is always written here, so GameLevelChooseFragmentArgs.fromBundle never
                // falls back to its 0 default for a bundle from this action.
                result.putInt("mode",this.mode)
                result.putString("url",this.url)
                result.putString("nickName",this.nickName)
                return result
            }
    }

    private data class ToLearned(val today:Int,val total:Int,val url:String?,val nickName:String?) : NavDirections{
        override fun getActionId(): Int = R.id.toLearned
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putInt("today", this.today)
                result.putInt("total", this.total)
                result.putString("url",this.url)
                result.putString("nickName",this.nickName)
                return result
            }
    }

    companion object {
        fun actionToGameLevelChooseFragment(mode: Int,
                url:String?,nickName:String?): NavDirections =
                ActionGameHomePageFragmentToGameLevelChooseFragment(mode,url,nickName)

        fun actionToLearned(today:Int,total:Int,url:String?,nickName:String?) : NavDirections = ToLearned(today,total,url,nickName)
    }
}
