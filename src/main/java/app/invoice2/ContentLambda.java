/*
 * Renders AnnouncementBanner as a Compose content lambda: invoke unboxes the Composer and changed
 * flags, calls render, and returns Unit.
 */
package app.invoice2;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ContentLambda implements Function2 {

    public static final ContentLambda INSTANCE = new ContentLambda();

    public final void render(Composer $composer, int $changed) {
        int $dirty = $changed;
        // Skips only when the low two bits of $changed equal 2 and the composer is skipping; for
        // example 6 & 3 = 2.
        if (($dirty & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            AnnouncementBannerKt.AnnouncementBanner(null, $composer, 0, 1);
        }
    }

    /**
     * The Number cast unboxes the Integer that Compose passes as the second argument.
     */
    @Override
    public Object invoke(Object v1, Object v2) {
        render((Composer) v1, ((Number) v2).intValue());
        return Unit.INSTANCE;
    }
}
