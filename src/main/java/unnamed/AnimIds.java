package unnamed;

/**
 * Animation resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class AnimIds {
    public static final int tutorial_hand_down_up = 2131558420;
}
