/*
 * Describes one metadata value by a name, a set of backing column names and a version number, and
 * moves that value between a DataHolder row, a MetadataBundle and an Android Bundle. Subclasses
 * supply the three abstract hooks that do the typed reading and writing. The final methods around
 * those hooks handle null. The row path returns null if any backing column is null, and only
 * otherwise calls the row hook. The Bundle paths store or return null under the field's name
 * without calling the subclass hooks.
 */
package com.google.android.gms.drive.metadata;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.internal.er;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class MetadataField<T> {
    /**
     * Backing columns: either a one-element set holding the name, or an unmodifiable copy of the
     * given collection, so duplicates collapse and later changes to the caller's collection do not
     * show here.
     */
    private final Set<String> b;
    private final String a;
    private final int c;

    protected abstract T b(DataHolder dataHolder, int row, int windowIndex);

    protected abstract T e(Bundle bundle);

    protected abstract void a(Bundle bundle, T value);

    public MetadataField(String fieldName, int versionAdded) {
        this.a = er.b(fieldName, "fieldName");
        this.b = Collections.singleton(fieldName);
        this.c = versionAdded;
    }

    public MetadataField(String fieldName, Collection<String> dataHolderFieldNames, int versionAdded) {
        this.a = er.b(fieldName, "fieldName");
        this.b = Collections.unmodifiableSet(new HashSet<>(dataHolderFieldNames));
        this.c = versionAdded;
    }

    public final Collection<String> ff() {
        return this.b;
    }

    public final void a(DataHolder dataHolder, MetadataBundle metadataBundle, int row, int windowIndex) {
        er.b(dataHolder, "dataHolder");
        er.b(metadataBundle, "bundle");
        // Reads through c, so the bundle receives null whenever any backing column is null for
        // this row.
        metadataBundle.b(this, c(dataHolder, row, windowIndex));
    }

    public final void a(T value, Bundle bundle) {
        er.b(bundle, "bundle");
        if (value == null) {
            // Null is stored under the field name, so d later finds no value and returns null
            // without calling e.
            bundle.putString(getName(), null);
        } else {
            a(bundle, value);
        }
    }

    // Yields null as soon as any of the backing columns is null for this row.
    public final T c(DataHolder dataHolder, int row, int windowIndex) {
        for (String column : this.b) {
            if (dataHolder.hasNull(column, row, windowIndex)) {
                return null;
            }
        }
        return b(dataHolder, row, windowIndex);
    }

    public final T d(Bundle bundle) {
        er.b(bundle, "bundle");
        return bundle.get(getName()) != null ? e(bundle) : null;
    }

    public final String getName() {
        return this.a;
    }

    public final int getVersionAdded() {
        return this.c;
    }

    @Override
    public String toString() {
        return this.a;
    }
}
