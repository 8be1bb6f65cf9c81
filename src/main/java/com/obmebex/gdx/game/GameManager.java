package com.obmebex.gdx.game;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lib.gdx.core.GameRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves between games (with the leaving world's transition) and keeps the dialogs shown over the
 * current game. Works on the launcher constructed last.
 */
public class GameManager {

    private static final GameManager INSTANCE = new GameManager();

    private final List<JadeGame<?, ?>> dialogs = new ArrayList<>();
    private boolean busy;

    public static GameManager getInstance() {
        return INSTANCE;
    }

    private GameLauncher launcher() {
        return GameLauncher.getInstance();
    }

    public JadeGame<?, ?> getCurrentGame() {
        return launcher() == null ? null : launcher().getCurrentGame();
    }

    /**
     * True while a transition runs; input waits for it.
     */
    public boolean isBusy() {
        return busy;
    }

    public List<JadeGame<?, ?>> getDialogs() {
        return new ArrayList<>(dialogs);
    }

    public JadeGame<?, ?> getTopDialog() {
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    /**
     * Plays the current world's leaving transition, then launches the game.
     */
    public void startGame(final JadeGame<?, ?> game) {
        final JadeGame<?, ?> from = getCurrentGame();
        clearDialogs();
        if (from == null || from.getWorld() == null) {
            launcher().launch(game);
            return;
        }
        busy = true;
        // The leaving world runs (even if paused) so that its transition plays.
        from.getWorld().resume();
        from.getWorld().onTransition(from, game, new Runnable() {
            @Override
            public void run() {
                busy = false;
                launcher().launch(game);
            }
        });
    }

    /**
     * Ends every game above the home game that the app binds (GameRegistry.homeGame); one that is
     * not on the stack (the game came from an intent) is launched in their place.
     */
    public void goHome() {
        final JadeGame<?, ?> home = GameRegistry.homeGame;
        final JadeGame<?, ?> from = getCurrentGame();
        clearDialogs();
        if (from == null || from == home) {
            return;
        }
        busy = true;
        // The leaving world runs (even if paused) so that its transition plays.
        from.getWorld().resume();
        from.getWorld().onTransition(from, home, new Runnable() {
            @Override
            public void run() {
                busy = false;
                while (launcher().getCurrentGame() != home && launcher().getGameCount() > 0) {
                    launcher().finish(launcher().getCurrentGame());
                }
                launcher().launch(home);
            }
        });
    }

    /**
     * Ends the current game with its transition; the one below comes back.
     */
    public void goBack() {
        final JadeGame<?, ?> from = getCurrentGame();
        if (from == null || launcher().getGameCount() < 2) {
            return;
        }
        JadeGame<?, ?> to = launcher().getGame(launcher().getGameCount() - 2);
        busy = true;
        // The leaving world runs (even if paused) so that its transition plays.
        from.getWorld().resume();
        from.getWorld().onTransition(from, to, new Runnable() {
            @Override
            public void run() {
                busy = false;
                from.finish();
            }
        });
    }

    /**
     * Asks the current world to leave (each world decides how: the home world quits).
     */
    public void exitCurrent() {
        JadeGame<?, ?> game = getCurrentGame();
        if (game != null && game.getWorld() != null) {
            game.getWorld().exit();
        }
    }

    public void pauseCurrent() {
        JadeGame<?, ?> game = getCurrentGame();
        if (game != null && game.getWorld() != null) {
            game.getWorld().pause();
        }
    }

    public void refresh() {
        JadeGame<?, ?> game = getCurrentGame();
        if (game != null) {
            game.refresh();
        }
    }

    /**
     * Shows a dialog over the current game, whose world pauses while dialogs are open.
     */
    public void showDialog(JadeGame<?, ?> dialog) {
        JadeWorld world = getCurrentGame() == null ? null : getCurrentGame().getWorld();
        if (dialogs.isEmpty() && world != null) {
            world.pause();
        }
        dialogs.remove(dialog);
        dialogs.add(dialog);
        if (!dialog.isCreated()) {
            dialog.create();
        }
        dialog.enter();
    }

    /**
     * Removes a dialog; when none is left the current world resumes.
     */
    public void closeDialog(JadeGame<?, ?> dialog) {
        if (!dialogs.remove(dialog)) {
            return;
        }
        dialog.pause();
        JadeWorld world = getCurrentGame() == null ? null : getCurrentGame().getWorld();
        if (dialogs.isEmpty() && world != null) {
            world.resume();
        }
    }

    /**
     * Closes the top dialog, if one is still open.
     */
    public void dismissDialog() {
        JadeGame<?, ?> dialog = getTopDialog();
        if (dialog != null) {
            closeDialog(dialog);
        }
    }

    public void clearDialogs() {
        while (!dialogs.isEmpty()) {
            closeDialog(getTopDialog());
        }
    }

    public void closeAllDialogs() {
        clearDialogs();
    }

    public void onDialogClosed() {
        refresh();
    }

    /**
     * Loads the assets queued on the game's asset (JadeAsset.addAssetInfo) and reports it.
     */
    public void load(com.obmebex.gdx.jade.JadeGame<?, ?> game, LoadListener listener) {
        int count = game.getAsset().loadAddedAssets();
        listener.onProgress(count, count);
        listener.onComplete();
    }
}
