package tw.com.weltedor.invoice.util

import app.myitems.City
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStreamReader
import resources.R.raw as ResourceIdsSecondary
import tw.com.weltedor.invoice.ui.base.BaseActivity2

object ZipCodeLookup {

    private val zipCodeMapLazy = lazy { buildZipCodeMap() }

    /**
     * Reads and parses the raw resource on every call. Any failure yields an empty list.
     */
    fun loadAreas(): List<City> {
        return try {
            val gson = Gson()
            val stream = BaseActivity2.getInstance()
                .resources
                .openRawResource(ResourceIdsSecondary.address)
            val type = RegionCatalogHelper().type
            InputStreamReader(stream).use { reader ->
                gson.fromJson<List<City>>(reader, type)
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * The district's postal code. Returns null when either index is out of range or the county has no
     * districts.
     */
    fun getAreaName(countyIndex: Int, districtIndex: Int): String? {
        val county = loadAreas().getOrNull(countyIndex) ?: return null
        return county.districts?.getOrNull(districtIndex)?.zipCode
    }

    fun findAreaByZipCode(zipCode: String): Pair<Int, Int>? {
        return getZipCodeMap()[zipCode]
    }

    private fun getZipCodeMap(): Map<String, Pair<Int, Int>> {
        return zipCodeMapLazy.value
    }

    /**
     * Keys are district zip codes, and a duplicate zip code keeps the last pair. The map is built
     * once, so an empty load stays empty for the whole process.
     */
    private fun buildZipCodeMap(): Map<String, Pair<Int, Int>> {
        val counties = loadAreas()
        return counties
            .flatMapIndexed { countyIndex, county ->
                county.districts.mapIndexed { districtIndex, district ->
                    district.zipCode to (countyIndex to districtIndex)
                }
            }
            .toMap()
    }

    /**
     * This subclass captures the generic List<City> type for Gson.
     */
    private class RegionCatalogHelper : TypeToken<List<City>>()
}
