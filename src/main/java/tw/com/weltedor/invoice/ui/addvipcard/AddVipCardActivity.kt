/*
 * Shows a list of membership-card categories and opens the card editor in add mode for the one the
 * user taps. onCreate asks the view model to load, and contentSlot collects its categories flow
 * into CategoryScreen, which draws a top bar above a lazy list of CardItem rows. Tapping a row
 * logs an analytics event and calls EditVipCardActivity.startAdd with that category's number and
 * image. When a result arrives with RESULT_OK, the activity posts a list-updated event on EventBus
 * and finishes.
 */
package tw.com.weltedor.invoice.ui.addvipcard

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.snackbar.ContentScaffoldSimple
import coil.compose.AsyncImage
import app.resources2.AppEvent
import app.resources2.ColorRes
import app.model.VipCardCates
import tw.com.weltedor.invoice.ui.editvipcard.EditVipCardActivity
import tw.com.weltedor.invoice.util.EventBus
import androidx.compose.foundation.layout.PaddingValues
import app.backbar.topAppBar

class AddVipCardActivity : AddVipCardActivityBase() {

    /**
     * Obtained through viewModels(), so it is scoped to this activity and kept across
     * configuration changes; load() in onCreate fills the categories it exposes.
     */
    private val viewModel: AnalysisState by viewModels()

    override val contentSlot: @Composable (PaddingValues) -> Unit =
        {
            val cardCategories by viewModel.categories.collectAsStateWithLifecycle()
            ContentScaffoldSimple(viewModel = viewModel) {
                CategoryScreen(
                    vipCardCategories = cardCategories,
                    onBackPressed = { finish() }
                )
            }
        }

    @Composable
    private fun CategoryScreen(
        vipCardCategories: List<VipCardCates>,
        onBackPressed: () -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(ColorRes.background))
        ) {
            topAppBar(title = "選擇會員卡", onBackPressed = onBackPressed)
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // An empty list shows only the top bar, with no placeholder row.
                items(vipCardCategories) { card ->
                    CardItem(card)
                }
            }
        }
    }

    @Composable
    private fun CardItem(card: VipCardCates) {
        val context = LocalContext.current
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The event carries the tapped category's name under the "store" key.
                    Analytics.log("membercard_store", "store" to card.categoryName)
                    EditVipCardActivity.startAdd(
                        context,
                        card.categoryNo.orEmpty(),
                        card.cardImage
                    )
                }
        ) {
            // The row stacks three children vertically: the image, the title beneath it, and the
            // divider at the bottom.
            val (image, title, divider) = createRefs()
            AsyncImage(
                model = card.cardImage,
                contentDescription = "",
                modifier = Modifier
                    .width(65.dp)
                    .height(40.dp)
                    .constrainAs(image) {
                        // Linking both start and end with equal margins centres the 65x40 dp image
                        // horizontally.
                        top.linkTo(parent.top, margin = 16.dp)
                        start.linkTo(parent.start, margin = 12.dp)
                        end.linkTo(parent.end, margin = 12.dp)
                    }
            )
            Text(
                text = card.categoryName,
                modifier = Modifier.constrainAs(title) {
                    top.linkTo(image.bottom, margin = 16.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                color = colorResource(ColorRes.textPrimary),
                fontSize = 17.sp
            )
            Spacer(
                modifier = Modifier
                    .constrainAs(divider) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(title.bottom)
                        bottom.linkTo(parent.bottom)
                        // fillToConstraints stretches the divider between the parent's edges.
                        // Because the Spacer draws no content, its background colour is the
                        // visible 1 dp line.
                        width = Dimension.fillToConstraints
                    }
                    .background(colorResource(ColorRes.divider))
                    .height(1.dp)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires each time the activity comes to the foreground, including on return from the
        // editor.
        Analytics.log("memberCardSelectList__pageview_")
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any OK result triggers the update event and closes
        // this screen. Other result codes leave the list open.
        if (resultCode == Activity.RESULT_OK) {
            EventBus.post(AppEvent.LocalVipCardListUpdated)
            finish()
        }
    }

    companion object {
        /**
         * Plain launch with no extras; categories come from the view model, not the intent.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context, AddVipCardActivity::class.java
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, including recreation after rotation, where the retained view
        // model is asked to load again.
        viewModel.load()
    }

}
