package f.i;

/**
 * Parses base 10; null for empty, malformed or out-of-range input.
 */
public final class b_2 extends n {
	public static Integer a(String str) {
		return j.a(str);
	}
}
