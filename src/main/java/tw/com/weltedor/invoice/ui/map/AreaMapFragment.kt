/*
 * Shows the cities of one area as a divided vertical list and opens a map screen for the tapped
 * city. onViewCreated sets up the RecyclerView with a CityAdapter, observes the view model's
 * regions, and then asks the view model to select the area number taken from the arguments. Each
 * list that is emitted replaces the adapter's rows wholesale. newInstance stores that area number
 * under the same key that onViewCreated reads.
 */
package tw.com.weltedor.invoice.ui.map

import analytics.Analytics
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.IconTextRowBinding
import tw.com.weltedor.invoice.databinding.FragmentAreaMapBinding
import app.model3.CityItem
import app.carrier.invoice.BaseBindingFragment
import tw.com.weltedor.invoice.util.unwrapBaseContext
import analysis.RegionViewModel

/**
 * A fragment that displays a list of cities in a specific area,
 * providing navigation to a map view for the selected city.
 */
class AreaMapFragment : BaseBindingFragment<FragmentAreaMapBinding>() {

    private val viewModel: RegionViewModel by viewModels()

    /**
     * Lazy and held by the fragment, so the same adapter is attached again if the view is
     * recreated; it stays empty until the first regions emission.
     */
    private val adapter: CityAdapter by lazy { createAdapter() }

    private fun createAdapter(): CityAdapter {
        return CityAdapter(mutableListOf())
    }

    private fun onCitiesChanged(cities: List<CityItem>) {
        adapter.updateItems(cities)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAreaMapBinding {
        return FragmentAreaMapBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.itemList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            adapter = this@AreaMapFragment.adapter
        }

        // Bound to the view lifecycle, so updates stop when the view is destroyed and a recreated
        // view does not stack a second observer.
        viewModel.regions.observe(viewLifecycleOwner) { cities -> onCitiesChanged(cities) }

        // requireArguments throws if the fragment has no arguments bundle; a bundle without the
        // key yields area 0.
        val areaNumber = requireArguments().getInt("arg_area", 0)
        viewModel.selectRegionGroup(areaNumber)
    }

    /**
     * An adapter to display a list of [CityItem]s in a RecyclerView.
     */
    class CityAdapter(private var cityItemList: List<CityItem>) :
        RecyclerView.Adapter<CityAdapter.CityViewHolder>() {

        override fun getItemCount(): Int {
            return cityItemList.size
        }

        override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
            holder.bind(cityItemList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
            val binding = IconTextRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CityViewHolder(binding)
        }

        /**
         * Updates the adapter's data with a new list of cities and refreshes the view.
         *
         * @param cityItemList The new list of cities to display.
         */
        fun updateItems(cityItemList: List<CityItem>) {
            // Keeps the caller's list reference instead of copying it.
            this.cityItemList = cityItemList
            // Redraws every row, because no per-item diff is computed.
            notifyDataSetChanged()
        }

        class CityViewHolder(private val binding: IconTextRowBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bind(cityItem: CityItem): IconTextRowBinding {
                binding.primaryText.text = cityItem.cityName

                // A postcode of "0" marks the entry that opens the invoice map rather than a city
                // map; its subtitle is always blank, while other rows show the not-yet-open label
                // only when isOpen is false.
                if (cityItem.cityPostCode == "0") {
                    binding.secondaryText.text = ""
                } else {
                    binding.secondaryText.text = if (cityItem.isOpen) "" else "尚未開放"
                }

                // The listener is set again on every bind, so a recycled holder acts on its
                // current item.
                binding.root.setOnClickListener {
                    // Taps on closed rows do nothing; open rows start a map screen and then finish
                    // the hosting Activity, which is found by unwrapping the row's context.
                    if (cityItem.isOpen) {
                        val context = binding.root.context
                        if (cityItem.cityPostCode == "0") {
                            // Only the "0" entry logs this extra event before the shared
                            // map_select event.
                            Analytics.logEvent("map_ana")
                            Analytics.logEvent("map_select", "area" to cityItem.cityPostCode)
                            InvoiceMapActivity.start(context)
                        } else {
                            Analytics.logEvent("map_select", "area" to cityItem.cityPostCode)
                            CityMapActivity.start(context, cityItem)
                        }
                        (unwrapBaseContext(context) as Activity).finish()
                    }
                }
                return binding
            }
        }
    }

    companion object {

        /**
         * Factory method to create a new instance of this fragment with the required arguments.
         *
         * @param area The integer identifier for the geographical area to display.
         * @return A new instance of AreaMapFragment.
         */
        fun newInstance(area: Int): AreaMapFragment {
            return AreaMapFragment().apply {
                // The key must match the one read in onViewCreated, or the area falls back to 0.
                arguments = Bundle().apply { putInt("arg_area", area) }
            }
        }
    }
}
