package launch;

import tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenActivity;

/** What LaunchScreenActivityBase asks of the activity component: the launch screen's injection. */
public interface LaunchScreenComponent {
    void injectLaunchScreenActivity(LaunchScreenActivity activity);
}
