/*
 * Extends a wrapped ProfileSource so that a quality's profile also offers video profiles for each
 * requested dynamic range the base lacks. getProfile and hasProfile both go through
 * getMergedProfile. It fetches the base profile and finds the supported config with the same int
 * value. Unless the base already covers every range, it appends what buildProfile finds.
 * buildProfile looks up each missing range through a per-range BannerState built over a
 * RangeFilteredProfileSource, and keeps a hit only when the ConfigMapper capabilities accept the
 * config size. Results per quality and capabilities per range are cached for the life of the
 * object, so once a quality is cached, later changes in the wrapped source are not seen.
 */
package video.profile;

import core.MissionUiState;

import impl.ProfileSource;
import impl.Profile;

import quality.BannerState;
import quality.InvoiceCategoryDetailAction;

import android.util.Size;

import encoder.DateProvider;
import encoder.PaymentStep3ViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import mapping.DynamicRangeMapper;
import compat.ProfileBuilder;
import compat.CapabilityChecker;
import sizes.SizeComparator;
import resolution.ResolutionSelector;
import function.ConfigMapper;
import checks.Preconditions;

/**
 * A {@link ProfileSource} that adds video profiles for the given dynamic ranges to the
 * profiles of a wrapped {@link ProfileSource}.
 *
 * <p>For a supported {@link InvoiceCategoryDetailAction.ExpandCategory} whose profile lacks some
 * of the dynamic ranges, matching profiles are looked up by size and kept only if the
 * capabilities from the {@link ConfigMapper} allow that size.
 */
public class MergedProfileSource implements ProfileSource {

    /**
     * Merged result per int quality. A null result is cached too, since lookups test containsKey
     * rather than the value.
     */
    private final Map profileCache = new HashMap<>();
    /**
     * One BannerState per dynamic range, created on first use by getCapabilities.
     */
    private final Map capabilitiesCache = new HashMap<>();

    private final ProfileSource source;
    private final Set supportedConfigs;
    /**
     * Ranges a merged profile should cover; the constructor rejects any that is not fully
     * specified.
     */
    private final Set dynamicRanges;
    private final Set supportedSizes;
    private final ConfigMapper configMapper;

    /**
     * Constructs a new {@link ProfileSource}.
     *
     * @param source           The wrapped {@link ProfileSource}.
     * @param supportedConfigs The {@link InvoiceCategoryDetailAction.ExpandCategory} entries whose profiles may be extended.
     * @param dynamicRanges    The fully specified {@link MissionUiState ranges} to merge.
     * @param supportedSizes   The {@link Size sizes} that may be used.
     * @param configMapper     A {@link ConfigMapper} that maps a {@link DateProvider} to {@link PaymentStep3ViewModel} capabilities.
     */
    public MergedProfileSource(ProfileSource source,
                               Collection supportedConfigs,
                               Collection dynamicRanges,
                               Collection supportedSizes,
                               ConfigMapper configMapper) {
        // Runs before any field is set, so a bad range fails construction with
        // IllegalArgumentException.
        validateDynamicRanges(dynamicRanges);

        this.source = source;
        // Copied into HashSets: duplicates collapse, and later changes to the caller's collections
        // do not affect lookups.
        this.supportedConfigs = new HashSet(supportedConfigs);
        this.dynamicRanges = new HashSet(dynamicRanges);
        this.supportedSizes = new HashSet(supportedSizes);
        this.configMapper = configMapper;
    }

    private static void validateDynamicRanges(Collection dynamicRanges) {
        for (MissionUiState dynamicRange : (Collection<MissionUiState>) dynamicRanges) {
            if (!dynamicRange.isFullySpecified()) {
                throw new IllegalArgumentException(
                        "Contains non-fully specified DynamicRange: " + dynamicRange);
            }
        }
    }

    /**
     * Builds a new {@link Profile} based on the supplied quality's
     * {@link BannerState capabilities} and the wrapped {@link ProfileSource}.
     */
    private Profile buildProfile(InvoiceCategoryDetailAction.ExpandCategory quality) {
        // Always true when reached from getMergedProfile, because findConfig only returns members
        // of supportedConfigs.
        Preconditions.checkArgument(supportedConfigs.contains(quality));
        // Fetched again only to tell which ranges the base already covers; its own video profiles
        // are added later by mergeProfiles.
        Profile base = source.getProfile(quality.getValue());

        // Sizes are tried in the config's order and the first size that yields any usable profile
        // wins; sizes outside supportedSizes are never considered.
        for (Size size : (List<Size>) quality.getSizes()) {
            if (!supportedSizes.contains(size)) {
                continue;
            }

            // Fresh for each size. It maps each hit's own resolution to its MediaProfile so
            // ResolutionSelector can pick the profile whose duration, format and audio are reused.
            // Two hits with the same resolution keep only the later one.
            TreeMap resolutionProfileMap = new TreeMap(new SizeComparator());
            List videoProfiles = new ArrayList();

            for (MissionUiState dynamicRange : (Set<MissionUiState>) dynamicRanges) {
                // Ranges the base already matches are skipped, so only missing ones add profiles;
                // with a null base every range is looked up.
                if (supportsDynamicRange(base, dynamicRange)) {
                    // Skip. Already in base.
                    continue;
                }

                BannerState qualityCapabilities = getCapabilities(dynamicRange);
                // A null result means this range has no profile for this size, and the range is
                // skipped for it.
                MediaProfile videoProfile = qualityCapabilities.findProfile(size);
                if (videoProfile == null) {
                    continue;
                }

                Profile.VideoProfile vp = videoProfile.getVideoProfile();

                DateProvider streamSpec = DynamicRangeMapper.toSpec(vp);

                // Capabilities come from the stream spec of the hit's default video profile. A
                // null answer drops the hit, as does a size the capabilities reject.
                PaymentStep3ViewModel videoCapabilities = (PaymentStep3ViewModel)
                        configMapper.apply(streamSpec);
                if (videoCapabilities != null
                        && videoCapabilities.isSizeSupported(size.getWidth(), size.getHeight())) {
                    // Found supported profile! Save it.
                    Size res = new Size(vp.getWidth(), vp.getHeight());
                    // Keyed by the hit's own width and height, not by the requested size.
                    resolutionProfileMap.put(res, videoProfile);
                    // The stored video profile is built by ProfileBuilder.withSize from the hit,
                    // the requested size and the capability limits; the unpatched profile only
                    // supplies the map key above.
                    Profile.VideoProfile patchedProfile = ProfileBuilder.withSize(
                            vp, size, videoCapabilities.getLimits());
                    videoProfiles.add(patchedProfile);
                }
            }

            // The video list holds every patched hit, at most one per missing range, while
            // duration, file format and audio come from the profile selected for this size.
            if (!videoProfiles.isEmpty()) {
                // Found at least one video profile. Build final profile.
                Profile selected = (Profile) ResolutionSelector.select(
                        size, resolutionProfileMap);
                Objects.requireNonNull(selected);
                Profile mediaProfile = selected;
                return Profile.Builder.create(
                        mediaProfile.getDefaultDurationSeconds(),
                        mediaProfile.getRecommendedFileFormat(),
                        mediaProfile.getAudioProfiles(),
                        videoProfiles);
            }
        }

        // No supported size produced a hit; mergeProfiles then keeps only the base.
        return null;
    }

    /**
     * Linear search by getValue(). It returns null when no supported config has this int, which
     * leaves the base unmerged.
     */
    private InvoiceCategoryDetailAction.ExpandCategory findConfig(int quality) {
        for (InvoiceCategoryDetailAction caseQuality : (Set<InvoiceCategoryDetailAction>) supportedConfigs) {
            InvoiceCategoryDetailAction.ExpandCategory config = (InvoiceCategoryDetailAction.ExpandCategory) caseQuality;
            if (config.getValue() == quality) {
                return config;
            }
        }
        return null;
    }

    /**
     * Gets or creates a new {@link BannerState}.
     */
    private BannerState getCapabilities(MissionUiState dynamicRange) {
        // The stored value is never null, since only newly built BannerState objects are put.
        if (capabilitiesCache.containsKey(dynamicRange)) {
            BannerState qualityCapabilities = (BannerState)
                    capabilitiesCache.get(dynamicRange);
            Objects.requireNonNull(qualityCapabilities);
            return qualityCapabilities;
        }

        // The capabilities only see base profiles narrowed to the video profiles that match this
        // range.
        ProfileSource source = new RangeFilteredProfileSource(
                this.source, dynamicRange);
        BannerState qualityCapabilities = new BannerState(source);
        capabilitiesCache.put(dynamicRange, qualityCapabilities);
        return qualityCapabilities;
    }

    private Profile getMergedProfile(int quality) {
        // Integer key boxed from quality. A cached null is returned without asking the source
        // again.
        if (profileCache.containsKey(quality)) {
            return (Profile) profileCache.get(quality);
        }

        Profile base = source.getProfile(quality);
        InvoiceCategoryDetailAction.ExpandCategory config = findConfig(quality);
        // Merging happens only for a configured quality whose base is null or misses a range.
        // Example: with ranges {A, B} and a base matching only A, buildProfile looks up B, and its
        // hits are appended after the base's video profiles.
        if (config != null && !isFullySupported(base)) {
            // If buildProfile returns null, the result is a rebuilt copy of base, or null when
            // base is null too.
            Profile merged = mergeProfiles(base, buildProfile(config));
            profileCache.put(quality, merged);
            return merged;
        }

        // Unconfigured or already complete qualities are cached as the plain base, including a
        // null base.
        profileCache.put(quality, base);
        return base;
    }

    /**
     * A null profile counts as unsupported; with an empty range set any non-null profile passes.
     */
    private boolean isFullySupported(Profile profile) {
        if (profile == null) {
            return false;
        }

        for (MissionUiState dynamicRange : (Set<MissionUiState>) dynamicRanges) {
            if (!supportsDynamicRange(profile, dynamicRange)) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when at least one of the profile's video profiles matches the range per
     * CapabilityChecker.
     */
    private static boolean supportsDynamicRange(Profile profile,
                                                MissionUiState dynamicRange) {
        if (profile == null) {
            return false;
        }

        for (Profile.VideoProfile videoProfile : (List<Profile.VideoProfile>) profile.getVideoProfiles()) {
            if (CapabilityChecker.matches(videoProfile, dynamicRange)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Merges two profiles into one.
     *
     * <p>The audio settings come from the first non-null profile; the video profiles of both are
     * combined.
     */
    private static Profile mergeProfiles(Profile profile1, Profile profile2) {
        if (profile1 == null && profile2 == null) {
            return null;
        }
        // Scalar and audio settings come from profile1 when present, else from profile2; only the
        // video lists are combined, with profile1's first.
        int defaultDurationSeconds =
                profile1 != null ? profile1.getDefaultDurationSeconds() : profile2.getDefaultDurationSeconds();
        int recommendedFileFormat =
                profile1 != null ? profile1.getRecommendedFileFormat() : profile2.getRecommendedFileFormat();
        List audioProfiles =
                profile1 != null ? profile1.getAudioProfiles() : profile2.getAudioProfiles();
        List videoProfiles = new ArrayList();
        if (profile1 != null) {
            videoProfiles.addAll(profile1.getVideoProfiles());
        }
        if (profile2 != null) {
            videoProfiles.addAll(profile2.getVideoProfiles());
        }
        return Profile.Builder.create(defaultDurationSeconds, recommendedFileFormat,
                audioProfiles, videoProfiles);
    }

    @Override
    public boolean hasProfile(int quality) {
        // False when neither a base nor a built profile exists for this quality; the call also
        // fills the cache.
        return getMergedProfile(quality) != null;
    }

    @Override
    public Profile getProfile(int quality) {
        return getMergedProfile(quality);
    }
}
