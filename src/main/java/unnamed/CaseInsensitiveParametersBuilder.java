/*
 * Collects parameter values case-insensitively via the true flag passed to ValuesMapBuilder, and
 * build wraps the collected values as Parameters.
 */
package unnamed;

import io.ktor.http.Parameters;
import io.ktor.http.ParametersBuilder;

public final class CaseInsensitiveParametersBuilder extends ValuesMapBuilder implements ParametersBuilder {

	public CaseInsensitiveParametersBuilder(int initialCapacity) {
		super(true, initialCapacity);
	}

	@Override
	public Parameters build() {
		return new ValuesMapParameters(this.getValues());
	}
}
