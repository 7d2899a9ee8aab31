package unnamed;

public final class DefinitionRegistry {
    public final ImmutableMapHolder registry = new ImmutableMapHolder();

    public final void clearEntries(Definition definition, Object value) {
        Intrinsics.checkNotNullParameter(definition, "definition");
        LinkedListNode head = (LinkedListHead) this.registry.get(definition);
        if (head != null) {
            // walk the ring of nodes until it comes back to the head
            for (LinkedListNode node = (LinkedListNode) head.getNext(); !Intrinsics.areEqual(node, head); node = node.getNextNode()) {
            }
        }
    }
}
