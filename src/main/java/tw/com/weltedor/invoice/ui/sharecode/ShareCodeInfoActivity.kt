/*
 * Shows reward levels in rows of five, marking which ones the recommended count has reached and
 * stretching an indicator up to the last reached level in each row. The companion start method
 * puts the level list and count into the intent. initScreen reads them back, colors the buttons
 * from the brand setting and hands the chunked list to LevelAdapter. Each LevelViewHolder colors
 * its five text views and rebuilds one indicator view on every bind. Both buttons finish the
 * screen with the same transition pair.
 */
package tw.com.weltedor.invoice.ui.sharecode

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintProperties
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Recommend
import app.resources2.AnimationResources
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.binding.CardListBinding2
import app.ui.binding.ItemFiveTextBinding
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import binding.BindingInflater

class ShareCodeInfoActivity : BaseShareCodeInfoActivity() {

    companion object {
        /**
         * The extra keys here must match the ones read in initScreen, which dereferences
         * level_list with !! and so throws if it is absent, while recommendedNum falls back to 0
         * there.
         */
        fun start(activity: ShareCodeActivity, levelList: ArrayList<Recommend>, recommendedNum: Int) {
            val intent = Intent(activity, ShareCodeInfoActivity::class.java)
            intent.putParcelableArrayListExtra("level_list", levelList)
            intent.putExtra("recommendedNum", recommendedNum)
            activity.startActivity(intent)
            activity.overridePendingTransition(
                AnimationResources.enter,
                AnimationResources.exit
            )
        }
    }

    override val screenContent: BindingInflater<CardListBinding2>
        get() = CardListBinding2::inflate

    /**
     * Relies on the base binding being the one inflated through screenContent, otherwise the cast
     * throws.
     */
    private val infoBinding get() = binding as CardListBinding2

    override fun initScreen(savedInstanceState: Bundle?) {
        infoBinding.imageView.setOnClickListener(::onCloseClick)

        infoBinding.actionButton.apply {
            // The brand color string from settings goes through Color.parseColor, which throws on
            // a malformed value, and is used for both the stroke and the text.
            strokeColor = ColorStateList.valueOf(Color.parseColor(appComponent.getSettings().colorContentBrandDefaultValue))
            setTextColor(Color.parseColor(appComponent.getSettings().colorContentBrandDefaultValue))

            setOnClickListener(::onDoneClick)
        }

        val levelList = intent.getParcelableArrayListExtra<Recommend>("level_list")!!
        val recommendedNum = intent.getIntExtra("recommendedNum", 0)
        infoBinding.itemList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ShareCodeInfoActivity)
            // Each row shows up to five levels
            adapter = LevelAdapter(levelList.chunked(5), recommendedNum)
        }
    }

    private fun onCloseClick(view: View) = closeActivity()

    private fun onDoneClick(view: View) = closeActivity()

    private fun closeActivity() {
        finish()
        overridePendingTransition(AnimationResources.enter, AnimationResources.exit)
    }

    /**
     * Binds one row per chunk and compares every level's number against the same recommendedNum;
     * for example 12 levels give chunks of 5, 5 and 2, so getItemCount returns 3.
     */
    class LevelAdapter(
        private val levels: List<List<Recommend>>,
        private val recommendedNum: Int
    ) : RecyclerView.Adapter<LevelAdapter.LevelViewHolder>() {

        override fun getItemCount(): Int = levels.size

        override fun onBindViewHolder(holder: LevelViewHolder, position: Int) {
            holder.bindLevels(levels[position], recommendedNum)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder = LevelViewHolder(
            ItemFiveTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        class LevelViewHolder(private val binding: ItemFiveTextBinding) : RecyclerView.ViewHolder(binding.root) {

            // Settings are read once, when the holder is created, so a reused holder keeps the
            // theme colors it started with.
            private val theme = BaseActivity2.getInstance().getSettings()

            // Holds the indicator added by this holder's previous bind so a recycled holder can
            // remove it before adding a new one, instead of piling up indicators.
            private var pointView: View? = null

            fun bindLevels(levelList: List<Recommend>, recommendedNum: Int) = binding.apply {
                // Exactly five views, so a chunk must hold at most five levels. In a shorter last
                // row the unused views are hidden.
                val levelViews = arrayOf(firstText, secondText, thirdText, fourthText, fifthText)

                // INVISIBLE rather than GONE keeps the hidden views' space, so the filled views in
                // a short row stay in the same columns as in a full row.
                levelViews.forEachIndexed { index, view ->
                    view.visibility = if (index < levelList.size) View.VISIBLE else View.INVISIBLE
                }

                levelList.forEachIndexed { index, level ->
                    val textView = levelViews[index]

                    textView.text = "+${level.point}"

                    // A level counts as reached when its number is at most recommendedNum; the
                    // last position of the row gets its own drawable or gradient colors in both
                    // branches.
                    if (level.number > recommendedNum) {
                        val drawable = ContextCompat.getDrawable(
                            itemView.context,
                            if (index == levelList.lastIndex) DrawableIds.lastLevelUnreached else DrawableIds.levelUnreached
                        )
                        textView.background = drawable
                    } else {

                        (textView.background.mutate() as GradientDrawable).apply {
                            // The background was mutated first, so these gradient changes stay on
                            // this view instead of changing drawable state shared with other views
                            // loaded from the same resource.
                            orientation = GradientDrawable.Orientation.TL_BR
                            shape = GradientDrawable.OVAL
                            colors = if (index == levelList.lastIndex) {
                                intArrayOf(
                                    Color.parseColor("#f8fc4b"),
                                    Color.parseColor("#fe9312")
                                )
                            } else {
                                intArrayOf(
                                    Color.parseColor(theme.colorContentBrandSubtleValue),
                                    Color.parseColor(theme.colorContentBrandDefaultValue)
                                )
                            }
                            textView.background = this
                        }
                    }
                }

                // A new zero-sized view with a generated id is made on every bind; its size comes
                // only from the constraints set below.
                val pointV = View(itemView.context).apply {
                    id = View.generateViewId()
                    background = ContextCompat.getDrawable(
                        itemView.context,
                        DrawableIds.levelIndicator
                    )
                    layoutParams = ConstraintLayout.LayoutParams(0, 0)
                }

                // Removing the previous indicator keeps one per row; because of the as? cast,
                // nothing is added or removed if the root is not a ConstraintLayout.
                pointView?.let { (itemView as? ConstraintLayout)?.removeView(it) }
                pointView = pointV
                (itemView as? ConstraintLayout)?.addView(pointV)

                ConstraintProperties(pointV).apply {
                    // Ends as the id of the last view in the row whose level is reached, or of the
                    // first view if none is; for example with recommendedNum 7 and a row numbered
                    // 6 to 10, indices 0 and 1 pass, so the end anchor is secondText.
                    var firstViewId = levelViews[0].id

                    levelList.forEachIndexed { index, level ->
                        if (level.number <= recommendedNum) {
                            firstViewId = levelViews[index].id
                        }
                    }

                    // Ties the indicator's start to the start of ResourceIds.indicatorStart and
                    // its end to the chosen view's end with zero margins; its 0 width layout
                    // parameter lets it stretch across that span.
                    center(
                        ResourceIds.indicatorStart,
                        ConstraintSet.START,
                        0,
                        firstViewId,
                        ConstraintSet.END,
                        0,
                        0.5f
                    )
                    visibility(View.VISIBLE)
                }
            }
        }
    }

}
