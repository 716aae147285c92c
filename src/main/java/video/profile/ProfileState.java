/*
 * Two states, ACTIVE and INACTIVE, with no data or behavior attached.
 */
package video.profile;

public enum ProfileState {
    ACTIVE,

    INACTIVE,
}
