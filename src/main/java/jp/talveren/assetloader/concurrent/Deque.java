package jp.talveren.assetloader.concurrent;

/**
 * The deque contract BlockingDeque joins with the blocking queue.
 */
public interface Deque<E> extends java.util.Deque<E> {}
