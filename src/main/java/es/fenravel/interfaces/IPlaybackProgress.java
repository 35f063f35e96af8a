/*
 * Reports playback progress for a page, with the position and duration as longs.
 */
package es.fenravel.interfaces;

public interface IPlaybackProgress {
	void onPlayBackChanged(int page, long currentPosition, long duration);
}
