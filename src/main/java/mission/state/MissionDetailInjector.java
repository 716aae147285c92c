package mission.state;

import tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailActivity;

/**
 * Members-injection entry point that lets the app's component fill a MissionDetailActivity.
 */
public interface MissionDetailInjector {
    void injectMissionDetailActivity(MissionDetailActivity activity);
}
