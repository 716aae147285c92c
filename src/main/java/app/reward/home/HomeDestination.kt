/*
 * Mission and Shop destinations, each carrying a ResourceIds2 route id, Parcelable so they fit in
 * a Bundle.
 */
package app.reward.home

import android.os.Parcelable
import app.resources2.ResourceIds2
import kotlinx.parcelize.Parcelize

sealed class HomeDestination(
    val routeId: Int
) : Parcelable{
    @Parcelize
    data object Mission : HomeDestination(routeId = ResourceIds2.mission)
    @Parcelize
    data object Shop : HomeDestination(routeId =  ResourceIds2.shop)
}
