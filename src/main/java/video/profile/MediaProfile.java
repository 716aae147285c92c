package video.profile;

import impl.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import checks.Preconditions;

/**
 * {@link Profile} that also has a default video and audio profile.
 */
public abstract class MediaProfile implements Profile {

    /**
     * Creates a Profile by encapsulating a video profile and an audio
     * profile.
     */
    public static MediaProfile create(int defaultDurationSeconds, int recommendedFileFormat,
                                      List audioProfiles, List videoProfiles) {
        // An empty video list is rejected; the first entry becomes the default video profile, so
        // list order matters.
        Preconditions.checkArgument(!videoProfiles.isEmpty(), "Should contain at least one VideoProfile.");
        VideoProfile videoProfile = (VideoProfile) videoProfiles.get(0);
        // The first audio profile is the default one, or null if there is none.
        AudioProfile audioProfile =
                (AudioProfile) (!audioProfiles.isEmpty() ? audioProfiles.get(0) : null);
        // Both lists are copied and wrapped as unmodifiable, so later changes to the caller's
        // lists do not show through and the profile's own lists cannot be changed.
        return new ProfileImpl(
                defaultDurationSeconds,
                recommendedFileFormat,
                Collections.unmodifiableList(new ArrayList<AudioProfile>(audioProfiles)),
                Collections.unmodifiableList(new ArrayList<VideoProfile>(videoProfiles)),
                audioProfile,
                videoProfile);
    }

    /**
     * Creates a MediaProfile by copying the values of another {@link Profile}.
     */
    public static MediaProfile copyOf(Profile profile) {
        // The same rules as create apply, so a profile without video profiles is rejected.
        return create(profile.getDefaultDurationSeconds(), profile.getRecommendedFileFormat(), profile.getAudioProfiles(),
                profile.getVideoProfiles());
    }

    /**
     * Get the default video profile.
     *
     * <p>If there is no specific video profile preference, use this as the default choice.
     */
    public abstract VideoProfile getVideoProfile();

    /**
     * Get the default audio profile.
     *
     * <p>If there is no specific audio profile preference, use this as the default choice.
     */
    public abstract AudioProfile getAudioProfile();
}
