/*
 * Binds a card layout that combines a progress indicator, retry button and message with an avatar,
 * name, chip group and status icon. It also holds a Barrier and two dividers, all in a
 * ConstraintLayout. inflate builds the tree and calls bind, which resolves ten children in field
 * order. The first missing child aborts binding with a NullPointerException naming its resource.
 * Every field is final and set once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.resources2.ResourceIds;
import app.resources2.ResourceLayouts;

public final class ProgressCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    /**
     * The Barrier is a ConstraintLayout helper rather than a drawn widget, yet it is looked up by
     * id like the rest and must be present.
     */
    @NonNull
    public final Barrier barrier;
    
    /**
     * Found through the generic ResourceIds.divider id, the same id InvoiceRowBinding uses for its
     * divider.
     */
    @NonNull
    public final View topDivider;
    
    @NonNull
    public final View bottomDivider;
    
    @NonNull
    public final CircularProgressIndicator progressIndicator;
    
    @NonNull
    public final MaterialButton retryButton;
    
    @NonNull
    public final TextView messageText;
    
    /**
     * ShapeableImageView is a Material ImageView subtype, so ImageView operations apply to it
     * directly.
     */
    @NonNull
    public final ShapeableImageView avatarImage;
    
    @NonNull
    public final TextView nameText;
    
    @NonNull
    public final ChipGroup chipGroup;
    
    @NonNull
    public final ImageView statusIcon;
    
    /**
     * Only bind calls this, after every argument has passed its null check.
     */
    private ProgressCardBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
                              @NonNull View topDivider, @NonNull View bottomDivider,
                              @NonNull CircularProgressIndicator progressIndicator,
                              @NonNull MaterialButton retryButton, @NonNull TextView messageText,
                              @NonNull ShapeableImageView avatarImage, @NonNull TextView nameText,
                              @NonNull ChipGroup chipGroup, @NonNull ImageView statusIcon) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.progressIndicator = progressIndicator;
        this.retryButton = retryButton;
        this.messageText = messageText;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.chipGroup = chipGroup;
        this.statusIcon = statusIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressCardBinding bind(@NonNull View view) {
        // id is reset before each lookup, so the common error path reports the first id not found.
        // For example, with the barrier, both dividers and the indicator found but no retry
        // button, the message names progressCardRetry's resource after four successful lookups.
        int id = ResourceIds.progressCardBarrier;
        Barrier barrier = ViewBindings.findChildViewById(view, id);
        if (barrier != null) {
            id = ResourceIds.divider;
            View topDivider = ViewBindings.findChildViewById(view, id);
            if (topDivider != null) {
                id = ResourceIds.bottomDivider;
                View bottomDivider = ViewBindings.findChildViewById(view, id);
                if (bottomDivider != null) {
                    id = ResourceIds.progressCardIndicator;
                    CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(view, id);
                    if (progressIndicator != null) {
                        id = ResourceIds.progressCardRetry;
                        MaterialButton retryButton = ViewBindings.findChildViewById(view, id);
                        if (retryButton != null) {
                            id = ResourceIds.progressCardMessage;
                            TextView messageText = ViewBindings.findChildViewById(view, id);
                            if (messageText != null) {
                                id = ResourceIds.progressCardAvatar;
                                ShapeableImageView avatarImage = ViewBindings.findChildViewById(view, id);
                                if (avatarImage != null) {
                                    id = ResourceIds.progressCardName;
                                    TextView nameText = ViewBindings.findChildViewById(view, id);
                                    if (nameText != null) {
                                        id = ResourceIds.progressCardChips;
                                        // Only the ChipGroup itself is bound; any chips placed in
                                        // it are reached through the group.
                                        ChipGroup chipGroup = ViewBindings.findChildViewById(view, id);
                                        if (chipGroup != null) {
                                            id = ResourceIds.progressCardStatusIcon;
                                            ImageView statusIcon = ViewBindings.findChildViewById(view, id);
                                            if (statusIcon != null) {
                                                // Reached after all ten lookups succeed; the cast
                                                // requires a ConstraintLayout root.
                                                return new ProgressCardBinding((ConstraintLayout) view, barrier,
                                                        topDivider, bottomDivider, progressIndicator,
                                                        retryButton, messageText, avatarImage,
                                                        nameText, chipGroup, statusIcon);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is the single failure exit shared by the ten nested checks.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // parent lends layout params without attaching. It is dereferenced only when
        // attachToParent is true, so a caller passing null must also pass false.
        View root = inflater.inflate(ResourceLayouts.progressCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
