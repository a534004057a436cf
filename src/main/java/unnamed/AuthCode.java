/*
 * Names the three possible outcomes of an authentication step, with no values attached.
 */
package unnamed;

/**
 * Outcome of an authentication step.
 */
public enum AuthCode {
    SUCCESS,
    FAILURE,
    ERROR
}
