/*
 * Shows a Material 3 modal bottom sheet whose header is picked from a DialogConfig: a Toolbar
 * config shows an action row with a title, and a Handle config shows a small drag pill above an
 * optional title. ModalSheet drives the sheet from a caller-owned MutableState. Changing isShown
 * shows or hides the sheet, and every dismiss path writes false back before calling onDismiss.
 * SheetSection branches on the config, DragHandle and DragHandleItem branch on the title variant,
 * and SheetTitle or DialogContent place the icons and action text. Below API 30, the keyboard and
 * navigation bar heights are measured and added as spacers under the content.
 */
package app.sheet

import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.snackbar.KeyboardVisibilityEffect
import app.resources2.ColorRes
import app.theme2.IconResources
import app.theme2.labelTextStyle
import tw.com.weltedor.invoice.util.ScreenUtil

/**
 * Header for the Toolbar config. A Start title goes to SheetTitle, which puts an action row above
 * a left-aligned title. A Centered title goes to DialogContent, which centres the title between
 * the actions. With None nothing is drawn, so a Toolbar whose title is None shows no header at
 * all. actionText becomes the clickable text on the right.
 */
@Composable
private fun DragHandle(
    dragHandleType: DialogConfig.Toolbar,
    leftAction: () -> Unit = {},
    rightAction: () -> Unit = {}
) {
    when (val titleType = dragHandleType.title) {
        is DragHandleType.Start -> SheetTitle(
            titleType.text,
            dragHandleType.leftIcon,
            dragHandleType.rightIcon,
            dragHandleType.actionText,
            leftAction,
            rightAction
        )
        is DragHandleType.Centered -> DialogContent(
            titleType.text,
            dragHandleType.leftIcon,
            dragHandleType.rightIcon,
            dragHandleType.actionText,
            leftAction,
            rightAction
        )
        DragHandleType.None -> {}
    }
}

/**
 * Emits two pieces into the caller's Column: a row at least 48dp tall, then the title below it.
 * Any null icon or text is left out. The right icon and the text both call rightAction, so if both
 * are given they sit side by side at the end and do the same thing.
 */
@Composable
private fun SheetTitle(
    title: String,
    leftIcon: Int?,
    rightIcon: Int?,
    closeDesc: String?,
    leftAction: () -> Unit = {},
    rightAction: () -> Unit = {}
) {
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        leftIcon?.let { res: Int ->
            Icon(
                painter = painterResource(id = res),
                contentDescription = "",
                modifier = Modifier.padding(start = 12.dp).size(24.dp).clickable { leftAction.invoke() },
                tint = colorResource(ColorRes.sheetAction)
            )
        }
        // The weighted spacer takes all the free width, which pushes the right icon and text to
        // the end edge whether or not a left icon is present.
        Spacer(modifier = Modifier.weight(1f))
        rightIcon?.let { res: Int ->
            Icon(
                painter = painterResource(id = res),
                contentDescription = "",
                modifier = Modifier.padding(end = 12.dp).size(24.dp).clickable { rightAction.invoke() },
                tint = colorResource(ColorRes.sheetAction)
            )
        }
        closeDesc?.let { desc: String ->
            Text(
                text = desc,
                modifier = Modifier.padding(end = 12.dp).clickable { rightAction.invoke() },
                color = colorResource(ColorRes.sheetAction),
                style = labelTextStyle
            )
        }
    }
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        color = colorResource(ColorRes.sheetTitle),
        style = IconResources.titleStyle()
    )
}

/**
 * Header for the Handle config. A Centered title reuses DialogContent but passes no lambdas, so
 * its icons and action text are drawn yet their clicks run the empty defaults.
 */
@Composable
private fun DragHandleItem(dragHandleType: DialogConfig.Handle) {
    when (val titleType = dragHandleType.title) {
        is DragHandleType.Start -> Text(
            text = titleType.text,
            modifier = Modifier.padding(top = 12.dp).padding(horizontal = 16.dp).fillMaxWidth(),
            color = colorResource(ColorRes.sheetTitle),
            style = IconResources.titleStyle()
        )
        is DragHandleType.Centered -> DialogContent(
            titleType.text,
            dragHandleType.leftIcon,
            dragHandleType.rightIcon,
            dragHandleType.actionText
        )
        // With no title, a 12dp gap still separates the drag pill from the content.
        DragHandleType.None -> Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * A 48x4dp rounded pill with 6dp above and 2dp below, drawn only for the Handle config.
 */
@Composable
private fun DragHandleIndicator() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(6.dp))
        Surface(
            modifier = Modifier.width(48.dp).height(4.dp),
            shape = RoundedCornerShape(30.dp),
            color = colorResource(ColorRes.dragHandle)
        ) {}
        Spacer(modifier = Modifier.height(2.dp))
    }
}

/**
 * Order inside each Column: for Handle, pill, then title, then the optional divider; for Toolbar,
 * header, then the optional divider.
 */
@Composable
private fun SheetSection(
    dragHandleType: DialogConfig,
    leftAction: () -> Unit = {},
    rightAction: () -> Unit = {}
) {
    when (dragHandleType) {
        is DialogConfig.Toolbar -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
            DragHandle(dragHandleType, leftAction, rightAction)
            if (dragHandleType.showDivider) {
                HorizontalDivider(color = colorResource(ColorRes.sheetDivider))
            }
        }
        is DialogConfig.Handle -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
            DragHandleIndicator()
            DragHandleItem(dragHandleType)
            if (dragHandleType.showDivider) {
                HorizontalDivider(color = colorResource(ColorRes.sheetDivider))
            }
        }
    }
}

/**
 * The title is tied to both parent edges, so it is centred across the full width no matter which
 * side items are present. The start icon and the end item are each pinned to one edge and centred
 * vertically. iconDesc is a drawable id used for the right icon; desc is the right-hand action
 * text.
 */
@Composable
private fun DialogContent(
    title: String,
    icon: Int?,
    iconDesc: Int?,
    desc: String?,
    leftAction: () -> Unit = {},
    rightAction: () -> Unit = {}
) {
    // The 48dp minimum height keeps the row as tall as the 24dp icons plus touch room, even with a
    // short title.
    ConstraintLayout(modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)) {
        val (startRef, titleRef, endRef) = createRefs()
        icon?.let { res: Int ->
            Icon(
                painter = painterResource(id = res),
                contentDescription = "",
                modifier = Modifier
                    .constrainAs(startRef) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(start = 12.dp)
                    .size(24.dp)
                    .clickable { leftAction.invoke() },
                tint = colorResource(ColorRes.sheetAction)
            )
        }
        Text(
            text = title,
            modifier = Modifier.constrainAs(titleRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            color = colorResource(ColorRes.sheetTitle),
            textAlign = TextAlign.Center,
            style = labelTextStyle
        )
        iconDesc?.let { res: Int ->
            Icon(
                painter = painterResource(id = res),
                contentDescription = "",
                modifier = Modifier
                    .constrainAs(endRef) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(end = 12.dp)
                    .size(24.dp)
                    .clickable { rightAction.invoke() },
                tint = colorResource(ColorRes.sheetAction)
            )
        }
        desc?.let { text: String ->
            Text(
                text = text,
                modifier = Modifier
                    .constrainAs(endRef) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(end = 12.dp)
                    .clickable { rightAction.invoke() },
                color = colorResource(ColorRes.sheetAction),
                style = labelTextStyle
            )
        }
    }
}

/**
 * isShown is owned by the caller. Setting it true shows the sheet and setting it false hides it.
 * The sheet also sets it false itself when dismissed by a swipe, a scrim tap or the left action.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalSheet(
    dragHandleType: DialogConfig = DialogConfig.Handle(),
    isShown: MutableState<Boolean>,
    onDismiss: () -> Unit = {},
    onLeftClick: () -> Unit = {},
    onRightClick: () -> Unit = {},
    onVisibilityChanged: (Boolean) -> Unit = {},
    content: @Composable (Modifier) -> Unit
) {
    // Skipping the partial state makes show() open the sheet straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Re-runs on each change of isShown. show() and hide() suspend while they animate, and a newer
    // change cancels the running call.
    LaunchedEffect(isShown.value) {
        if (isShown.value) {
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }
    // Reports the sheet's actual visibility once animations settle it. The first composition also
    // fires this, with the starting value.
    LaunchedEffect(sheetState.isVisible) {
        onVisibilityChanged(sheetState.isVisible)
    }
    var isKeyboardShown by remember { mutableStateOf(false) }
    var keyboardHeight by remember { mutableStateOf(0.dp) }
    var navigationBarHeight by remember { mutableStateOf(0.dp) }
    // Below API 30 the keyboard and navigation bar heights are added as spacers
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        KeyboardVisibilityEffect { isVisible, height ->
            isKeyboardShown = isVisible
            // Keeps the first height reported while the stored value is still zero. Later reports,
            // such as a taller keyboard, are ignored.
            if (keyboardHeight == 0.dp) {
                keyboardHeight = height
            }
        }
        // Recomputed on every recomposition below API 30. On API 30 and up this stays 0dp, so the
        // bottom spacer adds nothing.
        navigationBarHeight = ScreenUtil.pxToDpInt(
            ScreenUtil.getNavigationBarHeight(LocalContext.current)
        ).dp
    }
    // Stays composed while a hide animation runs after isShown turns false. Once the sheet is both
    // unrequested and hidden, it leaves composition entirely.
    if (isShown.value || sheetState.isVisible) {
        ModalBottomSheet(
            onDismissRequest = {
                isShown.value = false
                onDismiss()
            },
            modifier = Modifier.statusBarsPadding(),
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            containerColor = colorResource(ColorRes.sheetBackground),
            dragHandle = {
                SheetSection(
                    dragHandleType,
                    {
                        // The left action dismisses, setting isShown false and calling onDismiss,
                        // only for a Toolbar with dismissOnLeftClick. In every other case it calls
                        // onLeftClick. The right action always goes straight to onRightClick.
                        if (dragHandleType is DialogConfig.Toolbar && dragHandleType.dismissOnLeftClick) {
                            isShown.value = false
                            onDismiss()
                        } else {
                            onLeftClick()
                        }
                    },
                    onRightClick
                )
            }
        ) {
            // The content receives an imePadding modifier and must apply it itself. The sheet does
            // not pad the content on its own.
            content(Modifier.imePadding())
            // The stored keyboard height is added only while the keyboard is reported as visible.
            // It is set only on older APIs, so elsewhere this stays false.
            if (isKeyboardShown) {
                Spacer(modifier = Modifier.height(keyboardHeight))
            }
            Spacer(modifier = Modifier.height(navigationBarHeight))
        }
    }
}
