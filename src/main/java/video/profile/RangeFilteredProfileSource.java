package video.profile;

import core.MissionUiState;

import impl.ProfileSource;
import impl.Profile;

import compat.CapabilityChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link ProfileSource} that filters the {@link #getProfile(int) profiles}
 * from a backing {@link ProfileSource} to only include those that support a given
 * {@link MissionUiState}.
 */
public class RangeFilteredProfileSource implements ProfileSource {

    /**
     * Maps quality to its filtered profile. A null result is cached too, so a quality with no
     * matching video profiles is filtered only once.
     */
    private final Map cache = new HashMap<>();
    private final ProfileSource source;
    private final MissionUiState dynamicRange;

    /**
     * Constructs a new {@link ProfileSource}.
     *
     * @param source       The wrapped {@link ProfileSource}.
     * @param dynamicRange The {@link MissionUiState} to filter by.
     */
    public RangeFilteredProfileSource(ProfileSource source,
                                      MissionUiState dynamicRange) {
        this.source = source;
        this.dynamicRange = dynamicRange;
    }

    /**
     * Filters the {@link Profile.VideoProfile video profiles} in a {@link Profile}.
     *
     * <p>Returns {@code null} if no {@link Profile.VideoProfile video profiles} are left.
     */
    private static Profile filterProfiles(
            Profile profile,
            MissionUiState dynamicRange) {
        if (profile == null) {
            return null;
        }
        List videoProfiles = new ArrayList<>();
        // Keeps the source's order of video profiles.
        for (Profile.VideoProfile videoProfile : (List<Profile.VideoProfile>) profile.getVideoProfiles()) {
            if (CapabilityChecker.matches(videoProfile, dynamicRange)) {
                videoProfiles.add(videoProfile);
            }
        }
        if (videoProfiles.isEmpty()) {
            return null;
        }

        // Duration, file format and audio profiles are kept as they are; only the video list is
        // narrowed.
        return Profile.Builder.create(
                profile.getDefaultDurationSeconds(),
                profile.getRecommendedFileFormat(),
                profile.getAudioProfiles(),
                videoProfiles
        );
    }

    private Profile getFilteredProfiles(int quality) {
        Profile profiles = null;
        // containsKey rather than a null test, because null is a cached result.
        if (cache.containsKey(quality)) {
            profiles = (Profile) cache.get(quality);
        } else if (source.hasProfile(quality)) {
            profiles = filterProfiles(source.getProfile(quality), dynamicRange);

            cache.put(quality, profiles);
        }
        return profiles;
    }

    @Override
    public boolean hasProfile(int quality) {
        // True only when the source has the quality and at least one of its video profiles matches
        // the range.
        return source.hasProfile(quality) && getFilteredProfiles(quality) != null;
    }

    @Override
    public Profile getProfile(int quality) {
        return getFilteredProfiles(quality);
    }
}
