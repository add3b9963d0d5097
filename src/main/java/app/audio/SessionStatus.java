/*
 * Four states a session can be in: pending, active, past or unknown.
 */
package app.audio;

public enum SessionStatus {

    PENDING,
    ACTIVE,
    PAST,
    UNKNOWN;

    private SessionStatus() {}
}
