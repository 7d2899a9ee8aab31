package jp.talveren.warofnations.util;

/**
 * Callback for clicked links.
 */
public interface LinkClickHandler {
    /**
     * Called when a link is clicked.
     *
     * @param linkUrl
     *            The link that was clicked
     */
    public abstract void onLinkClicked(String linkUrl);
}
