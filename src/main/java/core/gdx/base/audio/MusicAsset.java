/*
 * Thin wrapper around one libGDX Music; playback calls pass straight through. The completion
 * listener is moved onto the render thread with postRunnable and is handed this wrapper rather
 * than the raw Music.
 */
package core.gdx.base.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import framework.core.gdx.media.CompletionListener;

/**
 * A loaded music track.
 */
public class MusicAsset {

    private final Music music;

    public MusicAsset(Music music) {
        this.music = music;
    }

    public void setLooping(boolean looping) {
        music.setLooping(looping);
    }

    public void setVolume(float volume) {
        music.setVolume(volume);
    }

    public void play() {
        music.play();
    }

    public void stop() {
        music.stop();
    }

    public boolean isPlaying() {
        return music.isPlaying();
    }

    public void dispose() {
        music.dispose();
    }

    public boolean isLoaded() {
        // Tells only whether a Music was passed in; dispose doesn't change it.
        return music != null;
    }

    /**
     * The listener is told on the render thread when the track ends; null removes it.
     */
    public void setCompletionListener(final CompletionListener listener) {
        if (listener == null) {
            music.setOnCompletionListener(null);
            return;
        }
        music.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music m) {
                // Posting runs the listener on the render thread, where game state is changed,
                // whatever thread the completion arrives on.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(MusicAsset.this);
                    }
                });
            }
        });
    }
}
