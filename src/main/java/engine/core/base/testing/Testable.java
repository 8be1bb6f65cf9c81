package engine.core.base.testing;

/**
 * Marks a world that the debug test tools may drive.
 */
public interface Testable {
}
