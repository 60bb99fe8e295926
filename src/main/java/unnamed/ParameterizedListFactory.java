/*
 * Builds a SubtypeAdapter for IDeviceRegistrationRecord from fixed adapters and type arguments,
 * resolving one delegate for each type argument through the registry.
 */
package unnamed;

import com.microsoft.identity.deviceregistration.java.api.IDeviceRegistrationRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class ParameterizedListFactory implements AdapterFactory {
	public final List adapters;
	public final List typeArguments;

	public ParameterizedListFactory(List list, List list2) {
		this.adapters = list;
		this.typeArguments = list2;
	}

	@Override
	public final CacheEntry2 create(Type type, Set set, ThreadLocalCache registry) {
		// Any other raw type, or a non-empty set, makes this factory decline with null.
		if (CharSequenceUtil.rawType(type) != IDeviceRegistrationRecord.class || !set.isEmpty()) {
			return null;
		}
		List list = this.typeArguments;
		// The resolved delegates keep the order of typeArguments, so the i-th delegate serves the
		// i-th type argument.
		ArrayList arrayList = new ArrayList(list.size());
		int size = list.size();
		for (int i = 0; i < size; i++) {
			arrayList.add(registry.resolve((Type) list.get(i), Collections.emptySet(), null));
		}
		return new SubtypeAdapter(this.adapters, list, arrayList).toAdapter();
	}
}
