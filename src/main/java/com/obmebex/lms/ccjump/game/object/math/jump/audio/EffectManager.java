/*
 * Plays the jump game's sound effects, background music and voice clips, each gated by the global
 * mute or debug flags. Short effects and the power loop go through the world's playSound and
 * playMusic. Background music is a looping track kept in musicHandle. Voice clips come from the
 * shared voice folder and play through a ClipPlayer held in currentPlayer. Each voice request
 * starts a thread that locks on this manager and stops the current player first, so the latest
 * request replaces any voice still playing. When GdxConfig.debug is set, an overlay shows the
 * music and sound resource counters.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.audio;

import framework.core.common.text.format.StringFormat;
import core.gdx.base.audio.MusicAsset;
import framework.core.gdx.media.ClipPlayer;
import framework.core.gdx.media.CompletionListener;
import framework.core.gdx.resource.ResourceCounter;
import core.engine.base.util.RandomUtils;
import framework.core.gdx.voice.VoiceNames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lms.ccjump.FeatureFlags;
import com.obmebex.lms.ccjump.RuntimeSwitches;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;

public class EffectManager {

    /**
     * Looping background track started by playMusicLoop; stopBackgroundMusic sets it back to null
     * once it has stopped it.
     */
    private MusicAsset musicHandle;
    /**
     * The voice player in use; each voice request stops it under the manager's lock and may
     * replace it with a new one.
     */
    private ClipPlayer currentPlayer;
    /**
     * Voice file names stored by setKeys for playStoredPair, already converted through VoiceNames.
     */
    private String firstKey;
    private String secondKey;

    private ObjectMathJumpWorld world;

    /**
     * Overlay for the resource counters; it is created only when GdxConfig.debug is set, and the
     * two log helpers check the same flag before touching it.
     */
    private TextEntity debugText;

    public EffectManager() {
        world = ObjectMathJumpGame.getInstance().getWorld();
        if (GdxConfig.debug) {
            debugText = new TextEntity("", 25, Color.BLACK, world.getAsset().getFont());
            debugText.setZOrder(1000);

            world.getTopLayer().addEntity(debugText);

            // Placed at width − 150, height − 150 of the world, with z-order 1000 on the top
            // layer.
            debugText.setPosition(world.getWidth() - 150, world.getHeight() - 150);
        }
    }

    private void logMusicResources() {
        if (GdxConfig.debug) {
            Gdx.app.log("music resource allocation", String.valueOf(ResourceCounter.musicCount));
            debugText.setText(StringFormat.format("music: %d\nsound: %d.", ResourceCounter.musicCount, ResourceCounter.soundCount));
        }
    }

    private void logSoundResources() {
        if (GdxConfig.debug) {
            Gdx.app.log("sound resource allocation", String.valueOf(ResourceCounter.soundCount));
            debugText.setText(StringFormat.format("music: %d\nsound: %d.", ResourceCounter.musicCount, ResourceCounter.soundCount));
        }
    }

    public void playJump() {
        if (FeatureFlags.isMuted()) {
            return;
        }
        // A swipe longer than 2 picks "fly" and anything else picks "jump": touch points 0.5 and
        // 3.0 give 2.5 and play "fly". The value is touchEnd − touchStart from LevelState, so a
        // backwards swipe is negative and plays "jump".
        if (world.getGameState().getSwipeDistance() > 2) {
            world.playSound("fly");
        } else {
            world.playSound("jump");
        }
        logSoundResources();
    }

    public void playJumpOut() {
        if (FeatureFlags.isMuted()) {
            return;
        }
        world.playSound("jump_out");
        logSoundResources();
    }

    public void playWrong() {
        if (FeatureFlags.isMuted()) {
            return;
        }
        world.playSound("wrong");
        logSoundResources();
    }

    public void playPower() {
        if (FeatureFlags.isMuted()) {
            return;
        }
        world.playSound("power");
        logSoundResources();
    }

    /**
     * Does nothing in debug mode, matching playMusicLoop, which never starts music there. The
     * handle is stopped and cleared only while it is playing; a handle that is not playing stays
     * set.
     */
    public void stopBackgroundMusic() {
        if (FeatureFlags.isDebugMode()) {
            return;
        }
        FeatureFlags.isMuted();
        if (musicHandle != null && musicHandle.isPlaying()) {
            musicHandle.stop();
            musicHandle = null;
        }
    }

    public void playPowerLoop() {
        if (FeatureFlags.isMuted()) {
            return;
        }
        world.playMusic("power", null, true, 1f);
        logSoundResources();
    }

    /**
     * Stops the player only while it plays, and the reference stays in currentPlayer until a later
     * voice request replaces it.
     */
    public void stopCurrentPlayer() {
        if (currentPlayer != null && currentPlayer.isPlaying()) {
            currentPlayer.stop();
        }
    }

    public void playBlockDrop() {
        if (FeatureFlags.isMuted()) {
            return;
        }
        world.playSound("block_drop");
        logSoundResources();
    }

    public void playRebound() {
        if (FeatureFlags.isMuted()) {
            return;
        }
        world.playSound("rebound");
        logSoundResources();
    }

    public void playMusicLoop() {
        if (FeatureFlags.isDebugMode()) {
            return;
        }
        if (FeatureFlags.isMuted()) {
            return;
        }
        // The random number becomes the suffix of the asset name music_loop<n>, and the handle is
        // kept so stopBackgroundMusic can stop it.
        int track = RandomUtils.randomInt(1, 4);
        musicHandle = world.getAsset().getMusic("music_loop" + track);
        musicHandle.setLooping(true);
        musicHandle.play();
    }

    /**
     * Builds rootPath/game/voice/shared/<key>.mp3 and loads it only if the asset exists. A missing
     * file, or an AppRuntimeException from the exists check, returns null, which the voice methods
     * treat as nothing to play.
     */
    private MusicAsset loadClip(String key) {
        boolean valid = false;
        String path = world.getAsset().rootPath + "/game/voice/" + "shared" + "/" + key + ".mp3";
        try {
            valid = world.getAsset().exists(path);
        } catch (AppRuntimeException e) {

        }
        if (!valid) {
            if (GdxConfig.debug) {
                Gdx.app.log("AudioManager", "path is not a valid asset path, path : " + path);
            }
            return null;
        }
        return world.getAsset().loadAudio(path);
    }

    public void playPair(final String firstVoice, final String secondVoice, final CompletionListener action) {
        // When muted the listener is still called, with null, so callers waiting on completion
        // carry on.
        if (FeatureFlags.isMuted()) {
            action.onComplete(null);
            return;
        }
        // Both clips are loaded on the caller's thread; only the choice of player and playback
        // happen on the worker thread.
        final MusicAsset first = loadClip(VoiceNames.toFileName(firstVoice));
        final MusicAsset second = loadClip(VoiceNames.toFileName(secondVoice));

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on the manager lets one worker at a time stop the old player and install
                // the new one, so overlapping requests cannot leave two players running.
                synchronized (EffectManager.this) {
                    stopCurrentPlayer();
                    // Both clips go into one player only when both are loaded and the data manager
                    // has the second voice enabled. Otherwise the first clip plays alone. If even
                    // that clip is missing, or logging is on, the listener fires at once with
                    // null.
                    if (first != null && first.isLoaded() && second != null && second.isLoaded() && world.getDataManager().isSecondVoiceEnabled() && !RuntimeSwitches.isLoggingOn) {
                        currentPlayer = new ClipPlayer(first, second);
                        currentPlayer.play();
                        logMusicResources();
                        currentPlayer.setOnCompletion(action);
                    } else if (first != null && first.isLoaded() && !RuntimeSwitches.isLoggingOn) {
                        currentPlayer = new ClipPlayer(first);
                        currentPlayer.play();
                        logMusicResources();
                        currentPlayer.setOnCompletion(action);
                    } else {
                        action.onComplete(null);

                    }
                }
            }
        });

        t.start();
    }

    /**
     * Converts and stores both names so that playStoredPair can replay the pair later without
     * being given them.
     */
    public void setKeys(String firstVoice, String secondVoice) {
        firstKey = VoiceNames.toFileName(firstVoice);
        secondKey = VoiceNames.toFileName(secondVoice);
    }

    /**
     * Makes the same choice of player as playPair, using the keys from setKeys, which must be
     * called first; it does no resource logging.
     */
    public void playStoredPair(final CompletionListener action) {
        final MusicAsset first = loadClip(firstKey);
        final MusicAsset second = loadClip(secondKey);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (EffectManager.this) {
                    stopCurrentPlayer();
                    if (first != null && first.isLoaded() && second != null && second.isLoaded() && world.getDataManager().isSecondVoiceEnabled() && !RuntimeSwitches.isLoggingOn) {
                        currentPlayer = new ClipPlayer(first, second);
                        currentPlayer.play();
                        currentPlayer.setOnCompletion(action);
                    } else if (first != null && first.isLoaded() && !RuntimeSwitches.isLoggingOn) {
                        currentPlayer = new ClipPlayer(first);
                        currentPlayer.play();
                        currentPlayer.setOnCompletion(action);
                    } else {
                        action.onComplete(null);
                    }
                }
            }
        });

        t.start();
    }

    public void playSound(final String name) {
        if (FeatureFlags.isMuted()) {
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (EffectManager.this) {
                    stopCurrentPlayer();
                    // Here the clip is loaded inside the locked worker after the current player is
                    // stopped, so a missing clip still silences the previous voice. No completion
                    // listener is attached.
                    MusicAsset clip = loadClip(name);
                    if (clip != null && clip.isLoaded() && !RuntimeSwitches.isLoggingOn) {
                        currentPlayer = new ClipPlayer(clip);
                        currentPlayer.play();
                        logMusicResources();
                    }
                }
            }
        });

        t.start();
    }

}
