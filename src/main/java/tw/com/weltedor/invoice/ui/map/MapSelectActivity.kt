/*
 * Hosts four region tabs, north, central, south and east, in a ViewPager2 linked to a TabLayout.
 * Each page is an AreaMapFragment created with its tab index. Opening the screen and going back
 * both use the same pair of transition animations.
 */
package tw.com.weltedor.invoice.ui.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.resources2.AnimationResources
import app.resources2.ColorRes
import tw.com.weltedor.invoice.databinding.ActivityMapSelectBinding

/** Region Input Screen */
class MapSelectActivity : MapSelectActivityBase() {

    private val screenBinding: ActivityMapSelectBinding
        get() = binding as ActivityMapSelectBinding

    companion object {
        /**
         * The transition is applied only when the caller's context is an Activity.
         */
        fun start(context: Context) {
            val intent = Intent(context, MapSelectActivity::class.java)
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(
                AnimationResources.transitionEnter,
                AnimationResources.transitionExit
            )
        }
    }

    override val screenContent: (LayoutInflater, ViewGroup?, Boolean) -> ActivityMapSelectBinding
        get() = ActivityMapSelectBinding::inflate

    override fun initScreen(bundle: Bundle?) {
        setupTabs()
    }

    private fun setupTabs(): ActivityMapSelectBinding {
        val binding = screenBinding

        screenBinding.backButton.setOnClickListener { onBackClick(it) }

        screenBinding.pager.adapter = TabPagerAdapter(this)

        // attach must follow setting the adapter; the mediator then calls configureTab for each
        // page position.
        TabLayoutMediator(screenBinding.tabLayout, screenBinding.pager) { tab, i ->
            configureTab(tab, i)
        }.attach()

        screenBinding.tabLayout.setTabTextColors(
            ContextCompat.getColor(this, ColorRes.tabTextNormal),
            ContextCompat.getColor(this, ColorRes.tabTextSelected)
        )

        return screenBinding
    }

    private fun configureTab(tab: TabLayout.Tab, i: Int) {
        // The order must match the index passed to AreaMapFragment.newInstance, and the four
        // entries match getItemCount.
        val tabTitles = listOf("北部", "中部", "南部", "東部")
        tab.text = tabTitles[i]
    }

    private fun onBackClick(view: View) {
        finish()
        overridePendingTransition(
            AnimationResources.transitionEnter,
            AnimationResources.transitionExit
        )
    }

    class TabPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        override fun createFragment(i: Int): AreaMapFragment {
            return AreaMapFragment.newInstance(i)
        }

        override fun getItemCount(): Int {
            // Must stay equal to the number of tab titles, or configureTab indexes past the list
            // and throws.
            return 4
        }
    }
}
