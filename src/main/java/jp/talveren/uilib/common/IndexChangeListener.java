package jp.talveren.uilib.common;

/**
 * An interface to notify listener of change. 
 */
public interface IndexChangeListener {
    /**
     * Called with a position that has just scrolled out of view.
     */
    void onIndexChanged(int index);
}
