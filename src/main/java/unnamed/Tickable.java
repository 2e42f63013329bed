/*
 * Receives a millisecond timestamp and a dirty rectangle each frame.
 */
package unnamed;

public interface Tickable {
    void tick(long timeMs, DirtyRect dr);
}
