/*
 * Collects a fixed set of values into one list by calling a series of accessors on the object held
 * in r61.c. The list order is the order of the calls.
 */
package unnamed;

import java.util.List;

public abstract class AllMissionTypes {
	/**
	 * Fetches the companion once and calls each accessor again on every invocation. A value added
	 * or moved here changes list positions for any caller that relies on order.
	 */
	public static final List getAllItems() {
		r61.a_2 companion = r61.c;

		return CollectionUtils.listOf(
			companion.e(),
			companion.Q(),
			companion.G(),
			companion.A(),
			companion.f(),
			companion.a(),
			companion.v(),
			companion.u(),
			companion.M(),
			companion.B(),
			companion.s(),
			companion.t(),
			companion.r(),
			companion.j(),
			companion.N(),
			companion.z(),
			companion.X(),
			companion.P(),
			companion.R(),
			companion.E(),
			companion.c(),
			companion.T(),
			companion.D(),
			companion.i(),
			companion.x(),
			companion.q(),
			companion.w(),
			companion.H(),
			companion.J(),
			companion.d(),
			companion.l(),
			companion.o(),
			companion.F(),
			companion.C(),
			companion.K(),
			companion.V(),
			companion.L(),
			companion.g(),
			companion.U(),
			companion.p(),
			companion.h(),
			companion.W(),
			companion.S(),
			companion.I(),
			companion.n(),
			companion.y(),
			companion.b(),
			companion.O(),
			companion.k(),
			companion.Z(),
			companion.Y(),
			companion.m()
		);
	}
}
