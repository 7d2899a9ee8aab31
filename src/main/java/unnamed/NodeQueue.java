/*
 * Holds a synchronized linked queue of nodes. enqueue links each node at the tail and wakes
 * waiting threads, and dequeue unlinks from the head and clears tail once the queue empties.
 */
package unnamed;

public final class NodeQueue {
    public QueueNode head;
    public QueueNode tail;

    public NodeQueue() {
    }

    public synchronized void enqueue(QueueNode node) {
        if (node == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (this.tail != null) {
            this.tail.next = node;
            this.tail = node;
        } else if (this.head != null) {
            // A head with no tail breaks the rule that head and tail are both set or both null.
            throw new IllegalStateException("Head present, but no tail");
        } else {
            this.tail = node;
            this.head = node;
        }
        this.notifyAll();
    }

    public synchronized QueueNode dequeue() {
        if (this.head == null) {
            return null;
        }
        QueueNode node = this.head;
        if ((this.head = this.head.next) == null) {
            this.tail = null;
        }
        return node;
    }

    // Waits up to the given number of milliseconds when the queue is empty
    public synchronized QueueNode awaitDequeue(int timeout) throws InterruptedException {
        if (this.head == null) {
            // There is only a single wait, so a wake-up or timeout that finds the queue still
            // empty returns null instead of waiting again.
            this.wait(timeout);
        }
        return this.dequeue();
    }
}
