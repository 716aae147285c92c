package webinjection;

/** The app's component implements this; MissionWebActivity's Hilt base casts to it and injects through it. */
public interface MissionWebActivityComponent {
    void injectMissionWebActivity(tw.com.weltedor.invoice.ui.web.MissionWebActivity target);
}
