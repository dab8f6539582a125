/* Stand-in for the YouTube player library's listener type (not served here); no code in the tree calls its members. */
package youtube.player.core.api.listeners;

public interface YouTubePlayerListener {
}
