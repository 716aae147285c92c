package app.home

import T0.Composer
import Q0.d1_2
import Z1.t_2
import androidx.compose.ui.Modifier
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.theme2.IconResources
import e2.e_2
import e2.l_2
import q0.y_2

class SectionItemComposable(
  private val state: l_2,
  private val index: Int,
  private val onChange: () -> Unit,
  private val section: HomeSection.MemberInfoSection,
) : (Composer, Int) -> Unit {
  override fun invoke(
    composer: Composer,
    changed: Int,
  ) {
    // Parses as (changed and 0xb) xor 2, which is zero only when the masked bits equal 2, e.g.
    // changed = 2 or 6.
    if ((changed and 0xb xor 2) == 0 && composer.k()) {
      composer.N()
    } else {
      // Read before any content runs, then compared at the end to decide whether onChange fires.
      val helpersHash = state.b()
      state.c()
      composer.W(-890087869)
      val refs = state.f()
      val nameRef = refs.a()
      val iconRef = refs.b()
      // The cast throws if the name holder's value is not a String.
      val name = section.name.value as String
      val nameColor = J1.a_2.a(ColorRes.member_name_text, composer, 0)
      val nameStyle = IconResources.nameTextStyle()
      val overflow = t_2.a.b()
      val modifier =
        state.d(
          Modifier,
          nameRef,
          TopConstraintBlock,
        )
      d1_2.b(
        name,
        modifier,
        nameColor,
        0L,
        null,
        null,
        null,
        0L,
        null,
        null,
        0L,
        overflow,
        false,
        1,
        0,
        null,
        nameStyle,
        composer,
        0,
        1575984,
        55288,
      )
      val painter = J1.d_2.c(DrawableIds.member_info_icon, composer, 0)
      val iconTint = J1.a_2.a(ColorRes.member_info_icon_tint, composer, 0)
      val colorFilter = n1.q0_2.a_2.b(n1.q0_2.b, iconTint, 0, 2, null)
      // Reuse the icon's constraint block while the name reference stays the same
      composer.W(-28688381)
      val refChanged = composer.V(nameRef)
      var remembered = composer.D()
      // Also builds the block when the stored value is Composer.a.a(), not only when nameRef
      // changes.
      if (refChanged || remembered === Composer.a.a()) {
        remembered = ChainedConstraintBlock(nameRef)
        composer.t(remembered)
      }
      val constraintBlock = remembered as (e_2) -> Unit
      composer.Q()
      y_2.a(
        painter,
        "",
        state.d(
          Modifier,
          iconRef,
          constraintBlock,
        ),
        null,
        null,
        0.0f,
        colorFilter,
        composer,
        48,
        56,
      )
      composer.Q()
      // onChange runs only when state.b() now differs from the value read at the start.
      if (state.b() != helpersHash) {
        onChange.invoke()
      }
    }
  }
}
