/*
 * Plays music clips in sequence by chaining completion listeners. Each clip's listener starts the
 * next clip. After the last clip it resets the index to -1 and tells the outer listener, passing
 * that last clip.
 */
package framework.core.gdx.media;

import core.gdx.base.audio.MusicAsset;

/**
 * Plays one or more clips one after the other and reports the end of the last one.
 */
public class ClipPlayer {

    private final MusicAsset[] clips;
    /**
     * Index of the clip now playing, or -1 when idle; isPlaying and stop both read it.
     */
    private int current = -1;
    private CompletionListener listener;

    public ClipPlayer(MusicAsset... clips) {
        this.clips = clips;
    }

    public void play() {
        playClip(0);
    }

    private void playClip(final int index) {
        current = index;
        clips[index].setCompletionListener(new CompletionListener() {
            @Override
            public void onComplete(MusicAsset clip) {
                // With three clips, finishing index 2 fails 3 < 3 and ends the sequence.
                if (index + 1 < clips.length) {
                    playClip(index + 1);
                } else {
                    current = -1;
                    if (listener != null) {
                        listener.onComplete(clip);
                    }
                }
            }
        });
        clips[index].play();
    }

    public boolean isPlaying() {
        return current >= 0;
    }

    public void stop() {
        if (current >= 0) {
            // The listener is removed before stopping, so a completion reported after this point
            // cannot start the next clip.
            clips[current].setCompletionListener(null);
            clips[current].stop();
            current = -1;
        }
    }

    public void setOnCompletion(CompletionListener listener) {
        this.listener = listener;
    }
}
