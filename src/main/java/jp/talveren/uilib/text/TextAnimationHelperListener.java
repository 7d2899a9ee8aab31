package jp.talveren.uilib.text;

/**
 * Told by TextAnimationHelper when a count-up has reached its target.
 */
public interface TextAnimationHelperListener {
    void onAnimationEnd();
}
