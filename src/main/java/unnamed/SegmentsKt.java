package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class SegmentsKt {
   /**
    * A next link equal to this marker means the segment list is closed.
    */
   public static final kb3 CLOSED;

   static {
      CLOSED = new kb3("CLOSED");
   }

   public static final kb3 getCLOSED() {
      return CLOSED;
   }

   /**
    * Returns the last node: at the closed marker, or at a null link once node.m() is true;
    * otherwise it reads the same node's link again.
    */
   public static final ix findNextSegment(ix node) {
      while (true) {
         Object next = ix.b(node);
         if (next == getCLOSED()) {
            return node;
         }
         ix nextNode = (ix) next;
         if (nextNode == null) {
            if (node.m()) {
               return node;
            }
            continue;
         }
         node = nextNode;
      }
   }

   /**
    * Moves forward until a segment with id at least the requested id for which k() is false; a
    * missing next segment is created with id c + 1, and when o() fails the link is read again.
    */
   public static final Object findSegment(yz2 segment, long id, Function2 createNewSegment) {
      while (segment.c < id || segment.k()) {
         Object next = ix.b(segment);
         if (next == getCLOSED()) {
            return zz2.a(CLOSED);
         }

         yz2 nextSegment = (yz2) ((ix) next);
         if (nextSegment == null) {
            nextSegment = (yz2) createNewSegment.invoke(segment.c + 1L, segment);
            if (!segment.o(nextSegment)) {
               continue;
            }

            if (segment.k()) {
               segment.n();
            }
         }

         segment = nextSegment;
      }

      return zz2.a(segment);
   }
}
