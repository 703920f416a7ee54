/*
 * Plays sounds from app assets or a URL through one MediaPlayer held by a process-wide singleton.
 * createPlayer must run before any play or stop call, because the player is lateinit.
 */
package com.ralvivik.elfinbook.puzzleWord.helper

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer

class SoundPlayer private constructor(){
    companion object{
        private var instance: SoundPlayer? = null
        fun getInstance():SoundPlayer{
            synchronized(SoundPlayer::class.java) {
                if (instance == null) {
                    instance = SoundPlayer()
                }
                return instance!!
            }
        }
    }

    private lateinit var mediaPlayer:MediaPlayer

    fun createPlayer(){
        mediaPlayer = MediaPlayer()
    }

    /**
     * Resets the player, so any sound already playing is cut off. prepare blocks the caller, and
     * failures in prepare or start are ignored, while errors from opening the asset or setting the
     * source propagate.
     */
    fun playAsset(context: Context, name:String){
        mediaPlayer.reset() // 重置音频播放器

        val assetManager = context.assets
        val afd: AssetFileDescriptor = assetManager.openFd(name)
        try {
            mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        } finally {
            afd.close()
        }
        try {
            mediaPlayer.prepare() // 同步方式准备播放器
            mediaPlayer.start()
        }
        catch(e:Throwable) {

        }
    }

    /**
     * Errors from setDataSource propagate. prepare, which blocks until the stream is ready, and
     * start fail silently.
     */
    fun playUrl(context: Context, url:String){
        mediaPlayer.reset() // 重置音频播放器
        mediaPlayer.setDataSource(url)
        try {
            mediaPlayer.prepare() // 同步方式准备播放器
            mediaPlayer.start()
        }catch (err:Throwable){

        }
    }

    fun stop(){
        mediaPlayer.stop()
    }
}
