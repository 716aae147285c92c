/*
 * Provides one shared factory, instance, that builds a RemoteViews from a package name, a layout
 * id and a view id, returning a new object on each call.
 */
package app.widget;

import android.widget.RemoteViews;

import org.jetbrains.annotations.NotNull;

final class RemoteViewsFactory {

    public static final RemoteViewsFactory instance = new RemoteViewsFactory();

    private RemoteViewsFactory() {
        //no instance
    }

    @NotNull
    public final RemoteViews createRemoteViews(@NotNull String packageName, int layoutId, int viewId) {
        return new RemoteViews(packageName, layoutId, viewId);
    }

}
