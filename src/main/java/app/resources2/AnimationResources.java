/*
 * Copies anim resource ids into static fields when the class is first loaded. R resolves to this
 * same package's R class without an import. The fields stay mutable, so one assignment elsewhere
 * changes the transition every later caller gets.
 */
package app.resources2;

/**
 * Activity and fragment transition animations, set from R.
 */
public abstract class AnimationResources {
    public static int enter = R.anim.enter;
    public static int enterAnim = R.anim.enter_anim;
    public static int enterTransition = R.anim.enter_transition;
    public static int exit = R.anim.exit;
    public static int exitAnim = R.anim.exit_anim;
    public static int exitTransition = R.anim.exit_transition;
    public static int fragmentEnter = R.anim.fragment_enter;
    public static int fragmentExit = R.anim.fragment_exit;
    public static int fragmentPopEnter = R.anim.fragment_pop_enter;
    public static int fragmentPopExit = R.anim.fragment_pop_exit;
    public static int transitionEnter = R.anim.transition_enter;
    public static int transitionExit = R.anim.transition_exit;
}
