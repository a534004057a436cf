/*
 * A single yes-or-no query that an implementation answers for one feature.
 */
package unnamed;

/**
 * Says whether a feature is switched on.
 */
public interface EnablePolicy {
    boolean isEnabled();
}
