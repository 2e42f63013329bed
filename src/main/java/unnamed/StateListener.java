package unnamed;

public interface StateListener {

    /**
     * Receives a sprite state; the call returns nothing.
     */
    void stateChanged(final SpriteInfo spriteState);

}
