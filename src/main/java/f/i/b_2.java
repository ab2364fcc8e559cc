/*
 * Delegates string-to-Integer conversion to StringNumberConversions.toIntOrNull behind one static
 * call.
 */
package f.i;

public final class b_2 {
	public static Integer a(String str) {
		return StringNumberConversions.toIntOrNull(str);
	}
}
