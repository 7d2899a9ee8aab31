/*
 * Callback that receives the new hard currency amount as an int.
 */
package jp.talveren.warofnations.models.listener;

public interface HardCurrencyChangeListener {

    public void onHardCurrencyChanged(int gold);
}
