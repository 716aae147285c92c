package tw.com.weltedor.invoice.ui.home.editmember

import J1.a_2
import T0.k_2
import androidx.compose.foundation.b_2
import androidx.compose.foundation.layout.p_2
import androidx.compose.foundation.layout.s_2
import e2.l_2
import q0.y_2
import res.Colors
import res.Drawables
import theme.AppTheme

class ProfileHeader(
    private val scope: l_2,
    private val flags: Int,
    private val onEdit: () -> Unit,
    private val avatarUrl: String,
    private val mask: Int
) : Function2<k_2, Int, Unit> {
    override fun invoke(composer: k_2, changed: Int) {
        // Skips the content when nothing it reads has changed.
        if (((changed and 0xb) xor 2) == 0 && composer.k()) {
            composer.N()
        } else {
            // Taken before any child is built, so the check at the end can tell whether this pass
            // changed scope.b().
            val helpersHashCode = scope.b()
            scope.c()
            composer.W(24249829)
            scope.f().let { constrainedLayoutReference ->
                val b_imageRef = constrainedLayoutReference.a()
                val editIconRef = constrainedLayoutReference.b()
                val modifier = androidx.compose.ui.e_2.a_5
                val qualifiedName = scope.d(
                    k1.e_2.a(
                        b_2.c(
                            q0.f_2.g(
                                s_2.q(modifier, a2.h_2.g(80f)),
                                a2.h_2.g(2f),
                                a_2.a(Colors.avatarBorder, composer, 0),
                                E0.g_2.f()
                            ),
                            a_2.a(Colors.avatarBackground, composer, 0),
                            E0.g_2.f()
                        ),
                        E0.g_2.f()
                    ),
                    b_imageRef,
                    ProfileImageConstraints
                )
                val uRLImage = C1.h_2.a.a()
                // The same placeholder drawable is loaded twice and passed in two separate painter
                // slots, so both fallbacks show one image.
                val painterResource = J1.d_2.c(Drawables.avatarPlaceholder, composer, 0)
                val painterResource2 = J1.d_2.c(Drawables.avatarPlaceholder, composer, 0)
                // The flag is (mask and 14) or 48, since and/or are equal in precedence and read
                // left to right. For example, mask 0xFF gives 14 or 48 = 62, and any mask bits
                // outside 14 are dropped.
                l5.l_2.a(
                    avatarUrl,
                    "profile picture",
                    qualifiedName,
                    painterResource,
                    painterResource2,
                    null,
                    null,
                    null,
                    null,
                    null,
                    uRLImage,
                    0.0f,
                    null,
                    0,
                    false,
                    null,
                    composer,
                    mask and 14 or 48,
                    6,
                    64480
                )
                val painterResource3 = J1.d_2.c(Drawables.editIcon, composer, 0)
                val borrowedModifier = p_2.i(
                    b_2.c(
                        s_2.q(modifier, a2.h_2.g(32f)),
                        AppTheme.colorsState().value.v(),
                        E0.g_2.f()
                    ), a2.h_2.g(6f)
                )
                // The edit icon's constraints are built from b_imageRef. A new EditIconConstraints
                // is made only when that reference differs or the stored value is the k_2.a.a()
                // sentinel; otherwise the stored instance is reused.
                composer.W(1663396999)
                val refChanged = composer.V(b_imageRef)
                var constraints = composer.D()
                if (refChanged || constraints === k_2.a.a()) {
                    constraints = EditIconConstraints(b_imageRef)
                    composer.t(constraints)
                }
                val function = constraints as EditIconConstraints
                composer.Q()

                y_2.a(
                    painterResource3,
                    "edit icon",
                    scope.d(
                        borrowedModifier,
                        editIconRef,
                        function
                    ),
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    0x30,
                    0x78
                )
                composer.Q()
                // The layout helpers changed while composing, so the owner is told to lay out again.
                if (scope.b() != helpersHashCode) {
                    this.onEdit.invoke()
                }
            }
        }
    }
}
