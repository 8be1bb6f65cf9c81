package ccjump.host;

/**
 * Tells what the game shows: the current game, open dialogs and shown entities.
 */
class GameScreen {

    static void describe(StringBuilder out) {
    }
}
