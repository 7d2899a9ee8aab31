/*
 * Declares an empty marker interface with no members.
 */
package jp.talveren.warofnations.models;

public interface LocalModel {}
