package app.ui.state;

/** The app's component implements this; EditMemberActivity's Hilt base casts to it and injects through it. */
public interface EditMemberEntryPoint {
    void injectEditMemberActivity(tw.com.weltedor.invoice.ui.home.editmember.EditMemberActivity target);
}
