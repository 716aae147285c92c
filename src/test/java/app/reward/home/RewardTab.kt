package app.reward.home

import com.google.android.material.bottomnavigation.BottomNavigationView
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.MainActivity

/** Taps the main screen's reward tab and gives the tab's fragment. */
fun AppJobTest.rewardTab(main: MainActivity): RewardHomeFragment {
    main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_reward
    settle()
    return main.supportFragmentManager.fragments.filterIsInstance<RewardHomeFragment>().single()
}
