package f.i;

/**
 * Superclass of b_2.
 */
class n {
}
