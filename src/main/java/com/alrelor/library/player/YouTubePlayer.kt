/*
 * Player controls: cue or load a video at a start offset in seconds, play, pause, seek and manage
 * listeners.
 */
package com.alrelor.library.player

import youtube.player.core.api.listeners.YouTubePlayerListener

interface YouTubePlayer {

    fun cueVideo(videoId: String, startSeconds: Float)

    fun loadVideo(videoId: String, startSeconds: Float)

    fun play()

    fun pause()

    fun seekTo(time: Float)

    fun addListener(listener: YouTubePlayerListener): Boolean

    fun removeListener(listener: YouTubePlayerListener): Boolean
}
