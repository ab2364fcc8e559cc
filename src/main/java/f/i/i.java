package f.i;

/**
 * Superclass of j.
 */
class i {
}
