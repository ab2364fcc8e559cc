package f.g.b;

import kotlin.jvm.internal.Intrinsics;

/**
 * Parameter checks and comparisons for the Java sources, handed on to Kotlin's own.
 */
public final class b_2 {
	/**
	 * Throws NullPointerException naming the parameter when value is null.
	 */
	public static void b(Object value, String name) {
		Intrinsics.checkNotNullParameter(value, name);
	}

	/**
	 * Negative, zero or positive as a is less than, equal to or greater than b.
	 */
	public static int c(int a, int b) {
		return Intrinsics.compare(a, b);
	}
}
