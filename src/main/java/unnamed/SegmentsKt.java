package unnamed;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.internal.ConcurrentLinkedListNode;
import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;

public abstract class SegmentsKt {
   /**
    * A next link equal to this marker means the segment list is closed.
    */
   public static final Symbol CLOSED;

   static {
      CLOSED = new Symbol("CLOSED");
   }

   public static final Symbol getCLOSED() {
      return CLOSED;
   }

   /**
    * Returns the last node: at the closed marker, or at a null link once node.markAsClosed() is
    * true; otherwise it reads the same node's link again.
    */
   public static final ConcurrentLinkedListNode findNextSegment(ConcurrentLinkedListNode node) {
      while (true) {
         Object next = ConcurrentLinkedListNode.access$getNextOrClosed(node);
         if (next == getCLOSED()) {
            return node;
         }
         ConcurrentLinkedListNode nextNode = (ConcurrentLinkedListNode) next;
         if (nextNode == null) {
            if (node.markAsClosed()) {
               return node;
            }
            continue;
         }
         node = nextNode;
      }
   }

   /**
    * Moves forward until a segment with id at least the requested id for which isRemoved() is
    * false; a missing next segment is created with id + 1, and when trySetNext fails the link is
    * read again.
    */
   public static final Object findSegment(Segment segment, long id, Function2 createNewSegment) {
      while (segment.id < id || segment.isRemoved()) {
         Object next = ConcurrentLinkedListNode.access$getNextOrClosed(segment);
         if (next == getCLOSED()) {
            return zz2.a(CLOSED);
         }

         Segment nextSegment = (Segment) ((ConcurrentLinkedListNode) next);
         if (nextSegment == null) {
            nextSegment = (Segment) createNewSegment.invoke(segment.id + 1L, segment);
            if (!segment.trySetNext(nextSegment)) {
               continue;
            }

            if (segment.isRemoved()) {
               segment.remove();
            }
         }

         segment = nextSegment;
      }

      return zz2.a(segment);
   }
}
