/*
 * Declares an empty public class with no fields or methods.
 */
package jp.talveren.core.utils;

public class SafeConcurrentList$1 {}
