/*
 * Draws a round 80 dp avatar loaded from avatarUrl together with a 32 dp edit icon, both placed in
 * a ConstraintLayout scope. Each pass resets the scope, creates two references, constrains the
 * avatar with EmptyConstraints and the icon with a remembered LabelConstraints built from the
 * avatar's reference. The scope's helpers hash is read before and after composing, and onEdit runs
 * only when the two differ. Visibility errors are suppressed so the file can reach scope members
 * outside their declared visibility.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.resources2.R.color as Colors
import app.resources2.R.drawable as Drawables
import app.theme2.getPrimary
import coil.compose.AsyncImage

class ProfileHeader(
    private val scope: ConstraintLayoutScope,
    private val flags: Int,
    private val onEdit: () -> Unit,
    private val avatarUrl: String,
    private val mask: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the content when nothing it reads has changed.
        if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
            // Reached only when changed masked with 0xb equals 2 and the composer can skip:
            // changed 2 skips, while 0 or 3 runs the body.
            composer.skipToGroupEnd()
        } else {
            // Taken before any child is built, so the check at the end can tell whether this pass
            // changed the scope's helpers.
            val helpersHashCode = scope.helpersHashCode
            // Resetting before createRefs clears what the previous pass left in the scope, so this
            // pass rebuilds its references and constraints.
            scope.reset()
            composer.startReplaceGroup(24249829)
            scope.createRefs().let { constrainedLayoutReference ->
                val b_imageRef = constrainedLayoutReference.component1()
                val editIconRef = constrainedLayoutReference.component2()
                val modifier = Modifier
                val qualifiedName = with(scope) {
                    // The 80 dp circle gets a 2 dp border and a background, each drawn in
                    // CircleShape itself, while clip rounds the image drawn after them.
                    modifier.size(80.dp)
                        .border(2.dp, composer.call { colorResource(Colors.avatarBorder) }, CircleShape)
                        .background(composer.call { colorResource(Colors.avatarBackground) }, CircleShape)
                        .clip(CircleShape)
                        .constrainAs(b_imageRef, EmptyConstraints)
                }
                val uRLImage = ContentScale.Crop
                // Placeholder and error use the same drawable, so a failed load looks like one
                // still in progress.
                val painterResource = composer.call { painterResource(Drawables.avatarPlaceholder) }
                val painterResource2 = composer.call { painterResource(Drawables.avatarPlaceholder) }
                composer.call {
                    // AsyncImage fetches avatarUrl and crops it to fill the circle.
                    AsyncImage(
                        model = avatarUrl,
                        contentDescription = "profile picture",
                        modifier = qualifiedName,
                        placeholder = painterResource,
                        error = painterResource2,
                        contentScale = uRLImage,
                    )
                }
                val painterResource3 = composer.call { painterResource(Drawables.editIcon) }
                // The edit icon sits in a 32 dp primary-coloured circle; 6 dp padding on each side
                // leaves 20 dp for the icon.
                val borrowedModifier = modifier.size(32.dp)
                    .background(getPrimary().value, CircleShape)
                    .padding(6.dp)
                // The edit icon's constraints are built from b_imageRef. A new LabelConstraints is
                // made only when that reference differs or nothing is stored yet; otherwise the
                // stored instance is reused.
                composer.startReplaceGroup(1663396999)
                val refChanged = composer.changed(b_imageRef)
                var constraints = composer.rememberedValue()
                if (refChanged || constraints === Composer.Empty) {
                    constraints = LabelConstraints(b_imageRef)
                    composer.updateRememberedValue(constraints)
                }
                val function = constraints as LabelConstraints
                composer.endReplaceGroup()

                composer.call {
                    // The icon is constrained to editIconRef through the remembered
                    // LabelConstraints.
                    Image(
                        painterResource3,
                        "edit icon",
                        with(scope) { borrowedModifier.constrainAs(editIconRef, function) }
                    )
                }
                // Closes the group opened before createRefs, ahead of the helpers check.
                composer.endReplaceGroup()
                // The layout helpers changed while composing, so the owner is told to lay out again.
                if (scope.helpersHashCode != helpersHashCode) {
                    this.onEdit.invoke()
                }
            }
        }
    }
}
