package core.gdx.base.audio;

import com.badlogic.gdx.audio.Music;

/**
 * A loaded music track.
 */
public class MusicAsset {

    private final Music music;

    public MusicAsset(Music music) {
        this.music = music;
    }

    public Music getMusic() {
        return music;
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
}
