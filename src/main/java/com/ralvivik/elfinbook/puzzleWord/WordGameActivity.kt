/*
 * Hosts the word-game navigation graph in a landscape, fullscreen, keep-screen-on window. The
 * start screen comes from an int extra: a positive value starts the graph at the share-achievement
 * screen, and anything else keeps the graph's own start with home-page arguments. Both paths fill
 * their arguments from the current user's avatar URL and nickname. A tip view is shown while the
 * activity is in multi-window mode.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.extensions.isInMultiWindow
import com.ralvivik.elfinbook.ui.base.BaseActivity

@Suppress("Deprecated")
class WordGameActivity : BaseActivity() {

    companion object {
        private const val INTENT_KEY = "destnation::WordGameActivity"

        @JvmStatic
        fun startWordGame(context: Context, destination: Int) {
            context.startActivity(
                Intent(context, WordGameActivity::class.java).putExtra(
                    INTENT_KEY,
                    destination
                )
            )
        }
    }

    private lateinit var navController: NavController

    private fun updateSplitScreenTip() {
        // Re-checked on creation and on every configuration change, so the tip follows entering
        // and leaving split screen.
        findViewById<View>(R.id.fl_split_screen_tip).visibility =
            if (isInMultiWindow()) View.VISIBLE else View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 处理分屏模式切换
        updateSplitScreenTip()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.word_game_activity)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val user = SimpleUserManager.getOrCreate(this@WordGameActivity).getCurrentUser()
        intent?.run {
            // A missing extra reads as -1 and takes the home-page branch.
            val id = getIntExtra(INTENT_KEY, -1)
            if (id > 0) {
                navController = findNavController(R.id.nav_host_fragment)
                val navGraph = navController.navInflater.inflate(R.navigation.puzzle_process_graph)
                // The start destination is changed before setGraph, so the arguments bundle goes
                // to shareAchievement.
                navGraph.setStartDestination(R.id.shareAchievement)
                navController.setGraph(
                    navGraph,
                    ShareAchievementArgs(user.headimg_url, user.nickname).toBundle()
                )
            } else {
                findNavController(R.id.nav_host_fragment).setGraph(
                    R.navigation.puzzle_process_graph,
                    GameHomePageFragmentArgs(user.headimg_url, user.nickname).toBundle()
                )
            }
        } ?: throw IllegalStateException("Loose Params")
        updateSplitScreenTip()
    }
}
