/*
 * Declares an interface with no members; implementing it adds no methods to a type.
 */
package unnamed

interface u21
