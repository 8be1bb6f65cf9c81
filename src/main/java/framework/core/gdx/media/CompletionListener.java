package framework.core.gdx.media;

import core.gdx.base.audio.MusicAsset;

/**
 * Told when a clip or a clip sequence has finished playing; the clip is null when nothing could
 * play.
 */
public interface CompletionListener {

    void onComplete(MusicAsset clip);
}
