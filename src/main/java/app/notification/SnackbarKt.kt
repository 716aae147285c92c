/*
 * Shows an in-app notification as a popup banner at the top of the screen that slides and fades in
 * and out. SnackbarHost takes each notification from NotificationHub into local state and calls
 * flashNotification on the view model. It animates the banner's offset and alpha from the view
 * model's visible flag over 300 ms. Once visible turns false, it waits out that animation and then
 * drops the notification. SnackbarItem draws the banner, reports a view event when it enters
 * composition, and turns leftward drags and clicks into view-model actions. It also starts
 * collecting the view model's effects, which observeEffects turns into a deep link or an activity
 * start.
 */
package app.notification

import android.content.Context
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.notification.NotificationViewModel.Effect
import app.resources2.ColorRes
import app.theme2.IconResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.InvoiceScreenRoute
import tw.com.weltedor.invoice.util.ScreenUtil

/**
 * Returns true only when a notification is still held while visible is false, which is the case
 * where the host must clear the held notification after the exit animation.
 */
private fun isShowable(notification: Notification?, visible: Boolean) = !visible && notification != null

/**
 * Collection runs in the caller's scope, so it stops when that scope is cancelled.
 * OpenMyInvoicePage becomes a deep link to the invoice book tab with the event's term, and
 * StartNavigatorIntent starts the intent carried by the event.
 */
private fun observeEffects(viewModel: NotificationViewModel, scope: CoroutineScope, context: Context) {
    viewModel.eventFlow.onEach { event ->
        when (event) {
            is Effect.OpenMyInvoicePage -> {
                DeepLinkHandler.navigate(
                    context,
                    InvoiceScreenRoute.InvoiceBookTabRoute(
                        switchTerm = event.term
                    )
                )
            }

            is Effect.StartNavigatorIntent -> {
                context.startActivity(event.intent)
            }
        }
    }.launchIn(scope)
}

@Composable
fun SnackbarHost(viewModel: NotificationViewModel = viewModel()) {
    // Holds the notification being drawn. It stays set after visible turns false so the exit
    // animation still has content, and the effect keyed on visible clears it.
    var visuals by remember { mutableStateOf<Notification?>(null) }
    val visible by viewModel.visible.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    var inAppViewHeight by remember { mutableStateOf(0.dp) }

    // Keyed on Unit, so it subscribes once for the host's lifetime. Each arriving notification
    // replaces the one on screen before flashNotification is called.
    LaunchedEffect(Unit) {
        NotificationHub.collectNotifications(lifecycleOwner.lifecycle) { notification ->
            visuals = notification
            viewModel.flashNotification()
        }
    }
    // The 300 ms delay matches the 300 ms animations below, so the banner leaves composition only
    // after it has slid out and faded. If visible flips back within that time, this coroutine is
    // cancelled and the notification is kept.
    LaunchedEffect(visible) {
        if (isShowable(visuals, visible)) {
            delay(300)
            visuals = null
        }
    }
    // Animates the inner offset between plus and minus the measured height. Combined with the
    // outer offset of minus the height, a 60 dp banner sits at 0 dp when visible and at -120 dp
    // when hidden. While the height is still 0 dp, the delay passed is -1 instead of 0.
    val size by animateDpAsState(
        targetValue = if (visible) inAppViewHeight else (-inAppViewHeight),
        animationSpec = tween(300, if (inAppViewHeight == 0.dp) -1 else 0, NotificationHub.easing), label = ""
    )
    // Fades the banner from alpha 0 to 1 on show and back on hide, over the same 300 ms as the
    // slide.
    val progress by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = keyframes {
            delayMillis = if (inAppViewHeight == 0.dp) -1 else 0
            durationMillis = 300
        }, label = ""
    )

    // Nothing is composed while no notification is held, so the popup and its effect collection
    // exist only while visuals is set.
    visuals?.let { vs ->
        Box(
            modifier = Modifier
                .background(Color.Transparent)
                .fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            Popup {
                Box(
                    modifier = Modifier.alpha(progress)
                        .offset(y = -inAppViewHeight),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The height is taken from the first measured banner and then reused for every
                    // later notification, even if a later banner has different text.
                    SnackbarItem(
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .align(Alignment.TopCenter)
                            .onSizeChanged { size ->
                                // Measure the snackbar height only once
                                if (inAppViewHeight == 0.dp) {
                                    // The measured pixel height is stored in dp via
                                    // ScreenUtil.pxToDpInt. This value drives both offsets, so the
                                    // slide distance is zero until this first measurement arrives.
                                    inAppViewHeight = ScreenUtil.pxToDpInt(size.height).dp
                                }
                            }
                            .offset(y = size),
                        vs, visible, viewModel

                    )
                }
            }
        }
    }
}

@Composable
private fun SnackbarItem(
    modifier: Modifier = Modifier,
    notification: Notification,
    visible: Boolean,
    viewModel: NotificationViewModel
) {
    val context = LocalContext.current

    // Runs once each time the item enters composition. Effect collection lives in this coroutine
    // and ends when the item leaves composition, and the view event is sent for the notification
    // shown at entry.
    LaunchedEffect(Unit) {
        observeEffects(viewModel, this, context)
        viewModel.onAction(NotificationAction.SendViewEvent(notification))
    }

    Box(
        modifier = modifier
            .padding(horizontal = 12.dp)
            .shadow(16.dp, RoundedCornerShape(8.dp))
            .background(
                color = colorResource(ColorRes.snackbarBackground),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(12.dp)
            .fillMaxWidth()
            .pointerInput(Unit) {
                // A drag with a negative horizontal delta, meaning leftward movement, asks the
                // view model to hide the banner.
                detectHorizontalDragGestures { _, dragAmount ->
                    if (dragAmount < 0f && visible) {
                        viewModel.onAction(NotificationAction.HideNotification)
                    }
                }
            }
            .composed {
                val interactionSource = remember { MutableInteractionSource() }
                // Passing null as the indication removes the visual press feedback. The click
                // action is sent before the hide action, so the view model handles the click while
                // the notification is still the current one.
                clickable(interactionSource, null, true) {
                    viewModel.onAction(NotificationAction.OnNotificationClick(notification))
                    viewModel.onAction(NotificationAction.HideNotification)
                }
            }, contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both notification kinds draw the same icon layout, using the type's titleRes as the
            // painter and the type's colors for background and tint.
            when (notification) {
                is Notification.IconBased -> {
                    Icon(
                        // 以下為 Icon 本體
                        painter = painterResource(
                            notification.type.titleRes
                        ),
                        // 以下為 Icon 外部 - 大底圖
                        contentDescription = "",
                        modifier = Modifier
                            .background(
                                color = iconBackgroundColor(notification.type),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(8.dp)
                            .size(24.dp),
                        tint = iconTintColor(notification.type)
                    )
                    Spacer(Modifier.width(12.dp))
                }

                is Notification.TypeBased -> {
                    Icon(
                        painter = painterResource(notification.type.titleRes),
                        contentDescription = "",
                        modifier = Modifier
                            .background(
                                color = iconBackgroundColor(notification.type),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(8.dp)
                            .size(24.dp),
                        tint = iconTintColor(notification.type)
                    )
                    Spacer(Modifier.width(12.dp))
                }
            }


            Column(
                horizontalAlignment = Alignment.Start
            ) {
                // Title and message are each limited to one line and ellipsized, which keeps the
                // banner height close to the height measured once by the host.
                Text(
                    text = notification.title,
                    color = colorResource(ColorRes.snackbarTitleText),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = IconResources.titleStyle()
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = notification.message,
                    color = colorResource(ColorRes.snackbarMessageText),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = IconResources.bodyStyle()
                )
            }
        }
    }
}

// ANNOUNCEMENT holds a color value instead of a color resource id
@Composable
fun iconBackgroundColor(icon: NotificationType): Color =
    if (icon == NotificationType.ANNOUNCEMENT) Color(icon.iconRes) else colorResource(icon.iconRes)

/**
 * Applies the same rule as the background: for ANNOUNCEMENT, colorRes is used directly as a color
 * value, and for any other type it is resolved as a color resource id.
 */
@Composable
fun iconTintColor(icon: NotificationType): Color =
    if (icon == NotificationType.ANNOUNCEMENT) Color(icon.colorRes) else colorResource(icon.colorRes)
