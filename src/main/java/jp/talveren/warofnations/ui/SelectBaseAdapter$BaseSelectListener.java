/*
 * An empty interface; implementing it requires no method bodies.
 */
package jp.talveren.warofnations.ui;

public interface SelectBaseAdapter$BaseSelectListener {}
