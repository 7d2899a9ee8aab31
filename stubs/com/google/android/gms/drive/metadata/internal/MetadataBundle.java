/*
 * Stand-in for the Drive API's MetadataBundle (shut down, served by no registry): field values
 * kept in a Bundle under each field's name.
 */
package com.google.android.gms.drive.metadata.internal;

import android.os.Bundle;

import com.google.android.gms.drive.metadata.MetadataField;

public class MetadataBundle {
    private final Bundle values = new Bundle();

    public <T> void b(MetadataField<T> field, T value) {
        field.a(value, values);
    }
}
