/*
 * Callbacks for a player entering or leaving full-screen mode.
 */
package com.alrelor.library.player.listeners

interface YouTubePlayerFullScreenListener {

    fun onYouTubePlayerEnterFullScreen()

    fun onYouTubePlayerExitFullScreen()
}
