package app.button

import Q0.d1_2
import Q0.f_2
import T0.D1_2
import T0.H1_2
import T0.M0_2
import T0.Y0_2
import T0.k_2
import androidx.compose.foundation.layout.s_2
import androidx.compose.ui.e_2
import app.resources2.ColorRes
import app.theme2.buttonOutline
import app.theme2.primary
import app.theme2.primaryButton
import app.theme2.primaryButtonHovered
import app.theme2.primaryButtonPressed
import app.ui.highlight.highlightedText
import n1.b1_2
import n1.p0_2
import u0.m_2
import w0.L_2
import w0.U_2
import w0.W_2

// Restarts the button from its recompose scope with refreshed change flags
fun button(text: String, onClick: () -> Unit, modifier: e_2?, leadingIcon: Int?, trailingIcon: Int?, enabled: Boolean, type: ConfirmButtonType?, size: ButtonSize?, iconOnly: Boolean, annotated: Boolean, leadingTint: Boolean, trailingTint: Boolean, changed: Int, changed1: Int, changed2: Int, composer: k_2, mask: Int) {
    // Bit 0 is raised in changed before M0_2.a, and bit 0 of dirty is inside the skip mask in
    // buttonImpl. changed2 carries the default-argument mask through to buttonImpl's mask
    // parameter.
    buttonImpl(text, onClick, modifier, leadingIcon, trailingIcon, enabled, type, size, iconOnly, annotated, leadingTint, trailingTint, composer, M0_2.a(changed or 1), M0_2.a(changed1), changed2)
}

fun buttonImpl(text: String, onClick: () -> Unit, modifier: e_2?, leadingIcon: Int?, trailingIcon: Int?, enabled: Boolean, type: ConfirmButtonType?, size: ButtonSize?, iconOnly: Boolean, annotated: Boolean, leadingTint: Boolean, trailingTint: Boolean, composer: k_2, changed: Int, changed1: Int, mask: Int) {
    val restartComposer: k_2 = composer.j(1196158729)
    // Mark every argument as defaulted, changed or unchanged since the last composition
    var dirty: Int = changed
    // Each argument owns a three-bit slot starting at bit 1 (text at 0x6, onClick at 0x30,
    // modifier at 0x180 and so on), and mask bit n belongs to argument n. A set mask bit fills
    // both low bits of the slot, marking the argument as defaulted.
    val mask1: Int = mask and 1
    if (mask1 != 0) {
        dirty = dirty or 6
    } else if ((changed and 6) == 0) {
        // A non-zero slot in changed is kept as the caller reported it. Only an empty slot is
        // probed, giving 4 when V returns true and 2 otherwise.
        dirty = (if (restartComposer.V(text)) 4 else 2) or dirty
    }
    val mask2: Int = mask and 2
    if (mask2 != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = (if (restartComposer.G(onClick)) 0x20 else 0x10) or dirty
    }
    val mask3: Int = mask and 4
    if (mask3 != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = (if (restartComposer.V(modifier)) 0x100 else 0x80) or dirty
    }
    val mask4: Int = mask and 8
    if (mask4 != 0) {
        dirty = dirty or 0xC00
    } else if ((changed and 0xC00) == 0) {
        dirty = (if (restartComposer.V(leadingIcon)) 0x800 else 0x400) or dirty
    }
    val mask5: Int = mask and 16
    if (mask5 != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = (if (restartComposer.V(trailingIcon)) 0x4000 else 0x2000) or dirty
    }
    val mask6: Int = mask and 32
    if (mask6 != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        // Worked number: enabled is argument 5, so its slot sits 15 bits up: 2 shl 15 = 0x10000, 4
        // shl 15 = 0x20000, and both together = 0x30000.
        dirty = (if (restartComposer.a(enabled)) 0x20000 else 0x10000) or dirty
    }
    val mask7: Int = mask and 64
    if (mask7 != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = (if (restartComposer.V(type)) 0x100000 else 0x80000) or dirty
    }
    val mask8: Int = mask and 128
    if (mask8 != 0) {
        dirty = dirty or 0xC00000
    } else if ((changed and 0xC00000) == 0) {
        dirty = (if (restartComposer.V(size)) 0x800000 else 0x400000) or dirty
    }
    val mask9: Int = mask and 256
    if (mask9 != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0x6000000) == 0) {
        dirty = (if (restartComposer.a(iconOnly)) 0x4000000 else 0x2000000) or dirty
    }
    val mask10: Int = mask and 512
    if (mask10 != 0) {
        dirty = dirty or 0x30000000
    } else if ((changed and 0x30000000) == 0) {
        dirty = (if (restartComposer.a(annotated)) 0x20000000 else 0x10000000) or dirty
    }
    // Ten three-bit slots plus bit 0 fill 31 bits of dirty, so the two tint flags start a second
    // word with the same layout. At this point dirty1 still equals changed1, so or-ing changed1
    // with 6 gives the same result.
    var dirty1: Int = changed1
    val mask11: Int = mask and 1024
    if (mask11 != 0) {
        dirty1 = changed1 or 6
    } else if ((changed1 and 6) == 0) {
        dirty1 = changed1 or (if (restartComposer.a(leadingTint)) 4 else 2)
    }
    val mask12: Int = mask and 2048
    if (mask12 != 0) {
        dirty1 = dirty1 or 0x30
    } else if ((changed1 and 0x30) == 0) {
        dirty1 = (if (restartComposer.a(trailingTint)) 0x20 else 0x10) or dirty1
    }
    val modifier2: e_2?
    val leadingIcon2: Int?
    val trailingIcon2: Int?
    val enabled2: Boolean
    val type2: ConfirmButtonType?
    val size2: ButtonSize?
    val iconOnly2: Boolean
    val annotated2: Boolean
    val leadingTint2: Boolean
    val trailingTint2: Boolean
    // 0x12492492 is the value-2 bit of every slot in dirty, and 0x12492493 also masks bit 0. The
    // branch is taken only when bit 0 is clear and no slot holds exactly 4. Defaulted slots (6)
    // pass this test. dirty1 gets the same test over its two slots with 0x13 and 0x12. Here the
    // arguments are taken as passed and no defaults are substituted.
    if (((dirty and 0x12492493) == 0x12492492) && ((dirty1 and 0x13) == 0x12) && restartComposer.k()) {
        restartComposer.N()
        modifier2 = modifier
        leadingIcon2 = leadingIcon
        trailingIcon2 = trailingIcon
        enabled2 = enabled
        type2 = type
        size2 = size
        iconOnly2 = iconOnly
        annotated2 = annotated
        leadingTint2 = leadingTint
        trailingTint2 = trailingTint
    } else {
        // Defaults for each set mask bit: modifier e_2.a_5, no icons, enabled, Primary, Large, not
        // iconOnly, not annotated, both tints on.
        if (mask3 != 0) {
            modifier2 = e_2.a_5
        } else {
            modifier2 = modifier
        }
        if (mask4 != 0) {
            leadingIcon2 = null
        } else {
            leadingIcon2 = leadingIcon
        }
        if (mask5 != 0) {
            trailingIcon2 = null
        } else {
            trailingIcon2 = trailingIcon
        }
        if (mask6 != 0) {
            enabled2 = true
        } else {
            enabled2 = enabled
        }
        if (mask7 != 0) {
            type2 = ConfirmButtonType.Primary
        } else {
            type2 = type
        }
        if (mask8 != 0) {
            size2 = ButtonSize.Large
        } else {
            size2 = size
        }
        if (mask9 != 0) {
            iconOnly2 = false
        } else {
            iconOnly2 = iconOnly
        }
        if (mask10 != 0) {
            annotated2 = false
        } else {
            annotated2 = annotated
        }
        if (mask11 != 0) {
            leadingTint2 = true
        } else {
            leadingTint2 = leadingTint
        }
        if (mask12 != 0) {
            trailingTint2 = true
        } else {
            trailingTint2 = trailingTint
        }
        // contentEnabled is false whenever iconOnly is set, even if enabled is true. It is what
        // reaches the button call and the reduced factor below.
        val contentEnabled: Boolean = enabled2 && !iconOnly2
        // Remembered interaction source shared by the button and its press/hover tracking
        restartComposer.W(-1546752131)
        // The source is created only when the stored slot equals k_2.a.a(), then stored with t.
        // Later compositions therefore reuse the instance handed to the button, the pressed and
        // hovered reads, and the modifier chain.
        var remembered: Any? = restartComposer.D()
        if (remembered === k_2.a.a()) {
            remembered = u0.l_2.a()
            restartComposer.t(remembered)
        }
        val interactionSource: m_2 = remembered as m_2
        restartComposer.Q()
        val pressed: D1_2 = u0.p_2.a(interactionSource, restartComposer, 6)
        val hovered: D1_2 = u0.i_2.a(interactionSource, restartComposer, 6)
        val colorScheme: Q0.g_2 = Q0.g_2.a
        val container: Long
        // Pressed is checked before hovered, so a button that is both pressed and hovered shows
        // the pressed color.
        if (isPressed(pressed)) {
            restartComposer.W(-1546742869)
            // An explicit null type, rather than a defaulted one, throws at this !!. The last
            // argument moves type's slot into the first position: type is argument 6 at bits 19 to
            // 20, and 0x100000 shr 18 and 0xe gives 4.
            container = pressedContainerColor(type2!!, restartComposer, dirty shr 18 and 0xe)
            restartComposer.Q()
        } else if (isHovered(hovered)) {
            restartComposer.W(-1546741013)
            container = hoveredContainerColor(type2!!, restartComposer, dirty shr 18 and 0xe)
            restartComposer.Q()
        } else {
            restartComposer.W(-1546739317)
            container = containerColor(type2!!, restartComposer, dirty shr 18 and 0xe)
            restartComposer.Q()
        }
        // These are the same shifted type flags used by the container branches, reused for the
        // remaining three color lookups.
        val typeDirty: Int = dirty shr 18 and 0xe
        val colors: f_2 = colorScheme.b(container, contentColor(type2, restartComposer, typeDirty), borderColor(type2, restartComposer, typeDirty), contentColor(type2, restartComposer, typeDirty), restartComposer, Q0.g_2.o shl 12, 0)
        // As with type2, an explicit null size fails here. Every shape, padding, spacing and text
        // style below comes from this ButtonSize.
        val contentPadding: L_2 = size2!!.contentPadding
        val shape: b1_2 = size2.shape
        // Only Outline gets a border, with width value 1 and the buttonOutline theme color. Ghost
        // and White share Outline's other colors but get null here.
        val border: q0.h_2? = if (type2 == ConfirmButtonType.Outline) q0.i_2.a(a2.h_2.g(1f), (buttonOutline.value as p0_2).v()) else null
        // The second factor is 1.0 when contentEnabled and 0.4 otherwise, so disabled and iconOnly
        // buttons get the reduced value. size2.verticalPadding (48 for Large) is the second float
        // passed to s_2.b.
        val buttonModifier: e_2 = androidx.compose.foundation.i_2.b(k1.a_2.a(s_2.b(modifier2, 0.0f, size2.verticalPadding, 1, null), if (contentEnabled) 1.0f else 0.4f),
            interactionSource, false, 2, null)
        // The final flags move onClick's slot into the first position: onClick is 0x10 or 0x20 in
        // dirty, and shr 3 and 0xe turns that into 2 or 4.
        Q0.i_2.a(onClick, buttonModifier, contentEnabled, shape, colors, null, border, contentPadding, interactionSource, b1.d_2.e(1939558681, true, { _: U_2, contentComposer: k_2, contentChanged: Int ->
            if ((contentChanged and 0x11) == 16 && contentComposer.k()) {
                contentComposer.N()
            } else {
                // Row holding either the loading indicator or the icons around the label
                val verticalAlignment = g1.e_2.a.i()
                val companion = e_2.a_5
                val rowPolicy = w0.S_2.b(w0.b_2.a.f(), verticalAlignment, contentComposer, 48)
                val compositeKeyHash: Int = T0.h_2.a(contentComposer, 0)
                val localMap = contentComposer.r()
                val rowModifier = androidx.compose.ui.c_2.e(contentComposer, companion)
                val nodeFactory = E1.g_2.h_4
                val constructor = nodeFactory.a()
                if (contentComposer.l() == null) {
                    T0.h_2.c()
                }
                contentComposer.J()
                if (contentComposer.g()) {
                    contentComposer.M(constructor)
                } else {
                    contentComposer.s()
                }
                val updater: k_2 = H1_2.a(contentComposer)
                H1_2.c(updater, rowPolicy, nodeFactory.e())
                H1_2.c(updater, localMap, nodeFactory.g())
                val setCompositeKeyHash = nodeFactory.b()
                // The key hash is rewritten only when g() is true or the stored value differs, so
                // an unchanged hash is not reapplied on every pass.
                if (updater.g() || updater.D() != compositeKeyHash) {
                    updater.t(compositeKeyHash)
                    updater.o(compositeKeyHash, setCompositeKeyHash)
                }
                H1_2.c(updater, rowModifier, nodeFactory.f())
                // With iconOnly, the row holds only the indicator, sized by horizontalPadding and
                // drawn in the content color, with trackColor derived from that same color. The
                // text and both icons are dropped.
                if (iconOnly2) {
                    contentComposer.W(821218577)
                    val indicatorModifier = s_2.q(companion, size2.horizontalPadding)
                    val indicatorColor: Long = colors.d()
                    val trackColor: Long = p0_2.l(colors.d(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null)
                    Q0.q0_2.a(indicatorModifier, indicatorColor, a2.h_2.g(2f), trackColor, 0, contentComposer, 384, 16)
                    contentComposer.Q()
                } else {
                    contentComposer.W(821589554)
                    contentComposer.W(-804781488)
                    // The row order is topSpacing, leading icon, bottomSpacing, label,
                    // bottomSpacing, trailing icon, topSpacing. For Large that gives 6, icon, 8,
                    // label, 8, icon, 6. Without icons, only the two bottomSpacing gaps surround
                    // the label.
                    if (leadingIcon2 != null) {
                        W_2.a(s_2.u(companion, size2.topSpacing), contentComposer, 0)
                        q0.y_2.a(J1.d_2.c(leadingIcon2, contentComposer, 0), "", s_2.q(companion, size2.horizontalPadding), null, null, 0.0f,
                            if (leadingTint2) n1.q0_2.a_2.b(n1.q0_2.b, colors.d(), 0, 2, null) else null, contentComposer, 48, 56)
                    }
                    contentComposer.Q()
                    W_2.a(s_2.u(companion, size2.bottomSpacing), contentComposer, 0)
                    // Both branches pass identical arguments and only the text function differs,
                    // so a styling change has to be made in both.
                    if (annotated2) {
                        contentComposer.W(822254473)
                        val textStyle = size2.textStyle
                        highlightedText(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, Z1.t_2.a.b(), false, 1, 0,
                            null, textStyle, contentComposer, 0, 3120, 55294)
                        contentComposer.Q()
                    } else {
                        contentComposer.W(822519120)
                        val textStyle = size2.textStyle
                        d1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, Z1.t_2.a.b(), false, 1, 0,
                            null, textStyle, contentComposer, 0, 3120, 55294)
                        contentComposer.Q()
                    }
                    W_2.a(s_2.u(companion, size2.bottomSpacing), contentComposer, 0)
                    if (trailingIcon2 != null) {
                        q0.y_2.a(J1.d_2.c(trailingIcon2, contentComposer, 0), "", s_2.q(companion, size2.horizontalPadding), null, null,
                            0.0f, if (trailingTint2) n1.q0_2.a_2.b(n1.q0_2.b, colors.d(), 0, 2, null) else null, contentComposer, 48, 56)
                        W_2.a(s_2.u(companion, size2.topSpacing), contentComposer, 0)
                    }
                    contentComposer.Q()
                }
                contentComposer.w()
            }
        }, restartComposer, 54), restartComposer, dirty shr 3 and 0xe or 0x36030000, 0)
    }
    val scope: Y0_2? = restartComposer.m()
    if (scope != null) {
        // The lambda passes the resolved values together with the original mask, so masked
        // arguments are replaced by their defaults again on restart. The scope's flags land in
        // button's last parameter, while mask travels as changed2.
        scope.a { updateComposer: k_2, flags: Int ->
            button(text, onClick, modifier2, leadingIcon2, trailingIcon2, enabled2, type2, size2, iconOnly2, annotated2, leadingTint2, trailingTint2, changed, changed1, mask, updateComposer, flags)
        }
    }
}

/**
 * The cast throws ClassCastException if the state holds anything but a Boolean.
 */
private fun isPressed(state: D1_2): Boolean {
    return state.getValue() as Boolean
}

private fun isHovered(state: D1_2): Boolean {
    return state.getValue() as Boolean
}

/**
 * Every type must appear in each of the five color functions. A value not listed reaches else and
 * throws NoWhenBranchMatchedException.
 */
private fun contentColor(style: ConfirmButtonType, composer: k_2, changed: Int): Long {
    val color: Long
    when (style) {
        ConfirmButtonType.Primary -> {
            composer.W(1445479385)
            color = J1.a_2.a(ColorRes.filledButtonContent, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Neutral -> {
            composer.W(1445481850)
            color = J1.a_2.a(ColorRes.neutralButtonContent, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Prize -> {
            composer.W(1445484284)
            color = J1.a_2.a(ColorRes.prizeButtonContent, composer, 0)
            composer.Q()
        }
        // Danger and Donation reuse the same content color as Primary.
        ConfirmButtonType.Danger, ConfirmButtonType.Donation -> {
            composer.W(1445487742)
            color = J1.a_2.a(ColorRes.filledButtonContent, composer, 0)
            composer.Q()
        }
        // Outline, Ghost and White all take the theme's primary color as their content color.
        ConfirmButtonType.Outline, ConfirmButtonType.Ghost, ConfirmButtonType.White -> {
            composer.W(1445492784)
            composer.Q()
            color = (primary.value as p0_2).v()
        }
        else -> {
            composer.W(1445478406)
            composer.Q()
            throw NoWhenBranchMatchedException()
        }
    }
    return color
}

/**
 * Each filled type maps to its own fill color, while Outline and Ghost share transparentButton.
 */
private fun containerColor(style: ConfirmButtonType, composer: k_2, changed: Int): Long {
    val color: Long
    when (style) {
        ConfirmButtonType.Primary -> {
            composer.W(433199593)
            composer.Q()
            color = (primaryButton.value as p0_2).v()
        }
        ConfirmButtonType.Neutral -> {
            composer.W(433200796)
            color = J1.a_2.a(ColorRes.neutralButton, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Prize -> {
            composer.W(433203515)
            color = J1.a_2.a(ColorRes.prizeButton, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Danger -> {
            composer.W(433206236)
            color = J1.a_2.a(ColorRes.dangerButton, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Donation -> {
            composer.W(433209054)
            color = J1.a_2.a(ColorRes.donationButton, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Outline, ConfirmButtonType.Ghost -> {
            composer.W(433212715)
            color = J1.a_2.a(ColorRes.transparentButton, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.White -> {
            composer.W(433214905)
            color = J1.a_2.a(ColorRes.whiteButton, composer, 0)
            composer.Q()
        }
        else -> {
            composer.W(433197892)
            composer.Q()
            throw NoWhenBranchMatchedException()
        }
    }
    return color
}

/**
 * Every type maps to the same value as in containerColor, so a filled button's border color equals
 * its fill.
 */
private fun borderColor(style: ConfirmButtonType, composer: k_2, changed: Int): Long {
    val color: Long
    when (style) {
        ConfirmButtonType.Primary -> {
            composer.W(985887772)
            composer.Q()
            color = (primaryButton.value as p0_2).v()
        }
        ConfirmButtonType.Neutral -> {
            composer.W(985888975)
            color = J1.a_2.a(ColorRes.neutralButton, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Prize -> {
            composer.W(985891694)
            color = J1.a_2.a(ColorRes.prizeButton, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Danger -> {
            composer.W(985894415)
            color = J1.a_2.a(ColorRes.dangerButton, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Donation -> {
            composer.W(985897233)
            color = J1.a_2.a(ColorRes.donationButton, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Outline, ConfirmButtonType.Ghost -> {
            composer.W(985900894)
            color = J1.a_2.a(ColorRes.transparentButton, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.White -> {
            composer.W(985903084)
            color = J1.a_2.a(ColorRes.whiteButton, composer, 0)
            composer.Q()
        }
        else -> {
            composer.W(985886071)
            composer.Q()
            throw NoWhenBranchMatchedException()
        }
    }
    return color
}

private fun hoveredContainerColor(style: ConfirmButtonType, composer: k_2, changed: Int): Long {
    val color: Long
    when (style) {
        ConfirmButtonType.Primary -> {
            composer.W(-191435345)
            composer.Q()
            color = (primaryButtonHovered.value as p0_2).v()
        }
        ConfirmButtonType.Neutral -> {
            composer.W(-191434137)
            color = J1.a_2.a(ColorRes.neutralButtonHovered, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Prize -> {
            composer.W(-191431265)
            color = J1.a_2.a(ColorRes.prizeButtonHovered, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Danger -> {
            composer.W(-191428608)
            color = J1.a_2.a(ColorRes.dangerButtonHovered, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Donation -> {
            composer.W(-191425854)
            color = J1.a_2.a(ColorRes.donationButtonHovered, composer, 0)
            composer.Q()
        }
        // Outline, Ghost and White share one hovered color, although White has its own resting
        // color.
        ConfirmButtonType.Outline, ConfirmButtonType.Ghost, ConfirmButtonType.White -> {
            composer.W(-191421403)
            color = J1.a_2.a(ColorRes.lightButtonHovered, composer, 0)
            composer.Q()
        }
        else -> {
            composer.W(-191437021)
            composer.Q()
            throw NoWhenBranchMatchedException()
        }
    }
    return color
}

private fun pressedContainerColor(style: ConfirmButtonType, composer: k_2, changed: Int): Long {
    val color: Long
    when (style) {
        ConfirmButtonType.Primary -> {
            composer.W(1549165288)
            composer.Q()
            color = (primaryButtonPressed.value as p0_2).v()
        }
        ConfirmButtonType.Neutral -> {
            composer.W(1549166497)
            color = J1.a_2.a(ColorRes.neutralButtonPressed, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Prize -> {
            composer.W(1549169401)
            color = J1.a_2.a(ColorRes.prizeButtonPressed, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Danger -> {
            composer.W(1549172090)
            color = J1.a_2.a(ColorRes.dangerButtonPressed, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Donation -> {
            composer.W(1549174876)
            color = J1.a_2.a(ColorRes.donationButtonPressed, composer, 0)
            composer.Q()
        }
        ConfirmButtonType.Outline, ConfirmButtonType.Ghost, ConfirmButtonType.White -> {
            composer.W(1549179359)
            color = J1.a_2.a(ColorRes.lightButtonPressed, composer, 0)
            composer.Q()
        }
        else -> {
            composer.W(1549163586)
            composer.Q()
            throw NoWhenBranchMatchedException()
        }
    }
    return color
}
