/*
 * Moves event delivery off the posting thread. enqueue wraps the entry key and event in a node,
 * adds it to the queue this poster owns, and submits this runnable to the bus's executor. Each run
 * takes one node and hands it to the bus to invoke its subscriber.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Poster;

public class AsyncPoster implements Runnable, Poster {

    public final NodeQueue queue;
    public final EventBus eventBus;

    public AsyncPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new NodeQueue();
    }
    
    @Override
    public void enqueue(EntryKey entryKey, Object event) {
        QueueNode queueNode = QueueNode.obtain(entryKey, event);
        queue.enqueue(queueNode);
        // One task is submitted per node. A run does not get a particular node, only whichever one
        // is next in the queue.
        eventBus.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        QueueNode queueNode = queue.dequeue();
        if (queueNode == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invokeSubscriber(queueNode);
    }
}
