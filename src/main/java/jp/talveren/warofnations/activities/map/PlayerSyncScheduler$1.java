package jp.talveren.warofnations.activities.map;

/**
 * Declares an empty public class with no fields or methods.
 */
public class PlayerSyncScheduler$1 {}
