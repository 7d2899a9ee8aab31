/*
 * Keeps section indexing available on a wrapped sticky-header adapter by casting the delegate to
 * SectionIndexer once and forwarding all three queries to it unchanged.
 */
package jp.talveren.warofnations.ui;

import android.content.Context;
import android.widget.SectionIndexer;

/**
 * Adapter wrapper that forwards section index queries to the wrapped adapter.
 */
public class SectionIndexerAdapterWrapper extends AdapterWrapper implements SectionIndexer {

    final SectionIndexer sectionIndexer;

    SectionIndexerAdapterWrapper(final Context context, final StickyListHeadersAdapter delegate) {
        super(context, delegate);
        // The cast throws ClassCastException unless the delegate also implements SectionIndexer.
        this.sectionIndexer = (SectionIndexer) delegate;
    }

    @Override
    public int getPositionForSection(final int sectionIndex) {
        return sectionIndexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(final int position) {
        return sectionIndexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return sectionIndexer.getSections();
    }
}
