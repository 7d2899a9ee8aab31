/*
 * Blocking queue that also offers Deque operations; adds no members itself.
 */
package jp.talveren.assetloader.concurrent;

import java.util.concurrent.BlockingQueue;

public interface BlockingDeque<E> extends BlockingQueue<E>, Deque<E> {}
