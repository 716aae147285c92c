package app.home

import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.theme2.IconResources

class SectionItemComposable(
  private val state: ConstraintLayoutScope,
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
    if ((changed and 0xb xor 2) == 0 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      state.reset()
      composer.startReplaceGroup(-890087869)
      val refs = state.createRefs()
      val nameRef = refs.component1()
      val iconRef = refs.component2()
      // The cast throws if the name holder's value is not a String.
      val name = section.name.value as String
      val nameColor = composer.call { colorResource(ColorRes.member_name_text) }
      val nameStyle = IconResources.nameTextStyle()
      val overflow = TextOverflow.Ellipsis
      val modifier = with(state) { Modifier.constrainAs(nameRef, TopConstraintBlock) }
      composer.call {
        Text(name, modifier, color = nameColor, overflow = overflow, maxLines = 1, style = nameStyle)
      }
      val painter = composer.call { painterResource(DrawableIds.member_info_icon) }
      val iconTint = composer.call { colorResource(ColorRes.member_info_icon_tint) }
      val colorFilter = ColorFilter.tint(iconTint)
      // Reuse the icon's constraint block while the name reference stays the same
      composer.startReplaceGroup(-28688381)
      val refChanged = composer.changed(nameRef)
      var remembered = composer.rememberedValue()
      // Also builds the block when nothing is stored yet, not only when nameRef changes.
      if (refChanged || remembered === Composer.Empty) {
        remembered = ChainedConstraintBlock(nameRef)
        composer.updateRememberedValue(remembered)
      }
      @Suppress("UNCHECKED_CAST")
      val constraintBlock = remembered as (ConstrainScope) -> Unit
      composer.endReplaceGroup()
      composer.call {
        Image(painter, "", with(state) { Modifier.constrainAs(iconRef, constraintBlock) }, colorFilter = colorFilter)
      }
      composer.endReplaceGroup()
      // onChange (a remeasure) is for content that adds helpers (chains, barriers); this row adds
      // none, so it never changes the helpers and onChange is not called.
    }
  }
}
