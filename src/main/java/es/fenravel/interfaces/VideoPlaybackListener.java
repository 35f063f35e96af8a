/*
 * Listener for a sequence of videos: progress for each index, a change of video, and the end of
 * all videos.
 */
package es.fenravel.interfaces;

public interface VideoPlaybackListener {
	void onPlaybackVideoChanged(int index, long currentPosition, long duration);
	void onVideosFinished();
	void onVideoChanged(int index);
}
