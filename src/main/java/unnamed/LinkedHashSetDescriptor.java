/*
 * A collection serial descriptor for linked hash sets. It reuses the shared collection-like
 * behaviour over one element descriptor and differs only in its serial name.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class LinkedHashSetDescriptor extends CollectionLikeDescriptor {
	public LinkedHashSetDescriptor(SerialDescriptor elementDesc) {
		super(elementDesc, null);
	}

	@Override
	public String getSerialName() {
		return "kotlin.collections.LinkedHashSet";
	}
}
