/*
 * Contract for any type that can return its data as one String.
 */
package jp.talveren.warofnations.data.json.result;

public interface IGDPRData {
    String getData();
}
