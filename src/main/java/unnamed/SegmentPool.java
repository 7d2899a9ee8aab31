/*
 * A thread-striped pool of Segments. Each thread maps to an AtomicReference bucket by its id. A
 * bucket holds a stack linked through f, and the head's c field records the bytes pooled there. A
 * bucket is claimed by swapping in EMPTY_SEGMENT. A thread that finds the marker does not wait:
 * take allocates a new segment and recycle drops the one given.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SegmentPool
{
	/**
	 * The highest power of two at or below twice the processor count minus one, for example 4 CPUs
	 * give 7 and so 4. A power of two lets getBucket mask instead of dividing.
	 */
	public static final int HASH_BUCKET_COUNT;
	public static final SegmentPool INSTANCE=new SegmentPool();
	/**
	 * The limit per bucket. Each pooled segment adds 8192 to the running total.
	 */
	public static final int POOL_BYTE_LIMIT=65536;
	/**
	 * A sentinel compared by identity, which marks a bucket as claimed.
	 */
	public static final Segment EMPTY_SEGMENT=new Segment(new byte[0],0,0,false,false);
	public static final AtomicReference[] hashBuckets;
	
	public static final Segment take()
	{
		AtomicReference bucket=INSTANCE.getBucket();
		// Claims the bucket. Storing next.f afterwards both releases it and pops the head.
		Segment next=((Segment)bucket.getAndSet(EMPTY_SEGMENT));
		if (next==EMPTY_SEGMENT) return new Segment();
		if (next==null)
		{
			bucket.set(null);
			return new Segment();
		}
		bucket.set(next.f);
		next.f=null;
		// Cleared because c held the bucket's running byte total while this segment was the head.
		next.c=0;
		return next;
	}
	
	public static final void recycle(Segment seg)
	{
		Intrinsics.checkNotNullParameter(seg,"segment");
		// The segment must be unlinked first. A segment with d set is not pooled.
		if (seg.f!=null||seg.g!=null) throw new IllegalArgumentException("Failed requirement.");
		if (seg.d) return;
		AtomicReference bucket=INSTANCE.getBucket();
		Segment next=((Segment)bucket.getAndSet(EMPTY_SEGMENT));
		if (next==EMPTY_SEGMENT) return;
		int id;
		if (next!=null)
		{
			// The head's c is the byte total already pooled, or 0 when the bucket is empty.
			id=next.c;
		}
		else
		{
			id=0;
		}
		if (id>=POOL_BYTE_LIMIT)
		{
			// At or above the limit the head is put back unchanged and the segment is dropped.
			bucket.set(next);
		}
		else
		{
			seg.f=next;
			seg.b=0;
			// The new head carries the updated total. Example: pushing onto one pooled segment
			// gives 16384.
			seg.c=(id+8192);
			bucket.set(seg);
		}
	}
	
	// Picks the bucket for the current thread.
	public final AtomicReference getBucket()
	{
		// Example: with 4 buckets, thread id 13 maps to 13 & 3, which is 1.
		return ((hashBuckets)[((int)(Thread.currentThread().getId()&HASH_BUCKET_COUNT-1L))]);
	}

	static
	{
		int i;
		int id;
		AtomicReference[] refs;
		HASH_BUCKET_COUNT=Integer.highestOneBit(Runtime.getRuntime().availableProcessors()*2-1);
		refs=new AtomicReference[HASH_BUCKET_COUNT];
		id=HASH_BUCKET_COUNT;
		for(i=0; i<id; i=i+1)
		{
			refs[i]=new AtomicReference();
		}
		hashBuckets=refs;
	}
}
