/*
 * A table test in which each text goes to b_2.a, which must return the paired Int or null, with
 * the text as the failure message. The cases cover both Int limits, one past each limit, lone
 * signs and a leading space.
 */
package f.i

import org.junit.Assert.assertEquals
import org.junit.Test

class ParseTest {
    @Test
    fun parsesBase10OrGivesNull() {
        val cases = mapOf(
            "42" to 42, "+7" to 7, "-15" to -15, "2147483647" to Int.MAX_VALUE, "-2147483648" to Int.MIN_VALUE,
            "" to null, "-" to null, "+" to null, "2147483648" to null, "-2147483649" to null,
            "99999999999" to null, "12a" to null, "x" to null, " 1" to null
        )
        cases.forEach { (text, expected) -> assertEquals(text, expected, b_2.a(text)) }
    }
}
