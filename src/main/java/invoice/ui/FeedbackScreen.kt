/*
 * Builds a five-star rating sheet: FeedbackDialog hosts RatingSection inside a ModalSheet, and
 * RatingSection draws its rating through the stateless RatingBar. A star tap moves up through
 * onRatingChanged into RatingSection's remembered state, and the new value comes back down as
 * RatingBar's rating parameter. The submit button then sends that value out to onSubmit. Sheet
 * visibility belongs to the caller: its MutableState is passed straight to ModalSheet.
 */
package invoice.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.resources2.DrawableIds
import app.button.button as AppButton
import app.sheet.DialogConfig
import app.sheet.DragHandleType
import app.sheet.ModalSheet
import app.theme2.ratingPromptTextStyle

/**
 * Stateless row that draws stars 1 to 5 and fills each star whose index is at most rating. A tap
 * reports that star's index through onRatingChanged but does not store it, so the caller must pass
 * the new value back in. With rating 0 all stars are empty; any value above 5 fills all five.
 */
@Composable
fun RatingBar(
    rating: Int,
    onRatingChanged: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // spacedBy with CenterHorizontally centers the group of stars when the row is wider than the
    // stars need.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally)
    ) {
        (1..5).forEach { index ->
            key(index) {
                // key(index) ties each star's animation state to its index. For example, tapping
                // star 3 gives rating 3, so stars 1 to 3 are filled and stars 4 and 5 stay empty.
                val starIsFilled = index <= rating
                // Despite its name, this value drives the star's scale: filled stars grow to 1.2
                // and empty ones return to 1.0. A damping ratio below 1 makes the spring overshoot
                // before it settles.
                val alpha by animateFloatAsState(
                    targetValue = if (starIsFilled) 1.2f else 1.0f,
                    animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
                    label = ""
                )

                // Both states use the same drawable, so only tint and scale tell filled stars from
                // empty ones, and the whole 40dp icon is the tap target.
                Icon(
                    painter = painterResource(DrawableIds.ic_star),
                    contentDescription = "star",
                    modifier = Modifier
                        .size(40.dp)
                        .scale(alpha)
                        .clickable { onRatingChanged(index) },
                    tint = if (starIsFilled) colorResource(ColorRes.star_filled) else colorResource(ColorRes.star_empty)
                )
            }
        }
    }
}

/**
 * 星级打分BottomSheet
 */
@Composable
fun FeedbackDialog(
    isVisible: MutableState<Boolean>,
    onDismiss: () -> Unit ,
    onSubmit: ((Int) -> Unit)
) {
    val title = stringResource(ResourceIds2.feedback_title)
    // The caller's visibility state is passed as isShown, and the left close icon dismisses the
    // sheet. Submitting from RatingSection goes straight to onSubmit with the chosen rating.
    ModalSheet(
        dragHandleType = DialogConfig.Toolbar(
            title = DragHandleType.Start(title),
            leftIcon = DrawableIds.icClose, dismissOnLeftClick = true
        ),
        isShown = isVisible,
        onDismiss =  onDismiss,
        content = { modifier ->
            RatingSection(
                modifier = modifier,
                onRatingChanged = onSubmit
            )
        }
    )

}

/**
 * 星级打分
 */
@Composable
fun RatingSection(
    modifier: Modifier = Modifier,
    onRatingChanged: (Int) -> Unit = {}
) {
    // The rating starts at 0 and remember keeps it across recompositions, so it lasts only while
    // this section stays in composition.
    var currentRating by remember { mutableStateOf(0) }
    
    Column(
        modifier = modifier
            .background(colorResource(ColorRes.rating_section_background))
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(ResourceIds2.rating_prompt),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(ColorRes.rating_prompt_text),
            textAlign = TextAlign.Center,
            style = ratingPromptTextStyle
        )

        // RatingBar only reports taps; the stars change only because the tapped value is stored
        // here.
        RatingBar(
            rating = currentRating,
            onRatingChanged = { currentRating = it },
            modifier = Modifier.fillMaxWidth()
        )
        
        // The button stays disabled until a star is chosen, so onRatingChanged only ever receives
        // a value from 1 to 5, never the initial 0.
        AppButton(
            text = stringResource(ResourceIds2.submit_rating),
            onClick = {
                onRatingChanged(currentRating)
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = currentRating > 0
        )
    }
}
