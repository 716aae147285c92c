/*
 * Shows a form where the user enters a name and an ID to connect through the activity-scoped
 * PiViewModel, and fills the phone and content fields from that view model's data. When the view
 * is created, bindViews colors the input outlines by focus and wires the submit, background-tap
 * and back actions, then observeData starts listening for login data. Submit validates both
 * trimmed fields, marks each failing layout with an error, and calls connect only when both pass.
 */
package tw.com.weltedor.invoice.ui.pi

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.resources2.ThemePack
import app.ui.binding.FormBinding
import app.util.PrivacyType
import javax.inject.Inject
import pi.connect.HiltWalletFragment
import pi.connect.PiRepository
import tw.com.weltedor.invoice.util.hideSystemBars
import tw.com.weltedor.invoice.util.registerBackAction
import tw.com.weltedor.invoice.util.showSystemBars
import tw.com.weltedor.invoice.util.validateInput

class PiFragment : HiltWalletFragment<FormBinding>() {
    companion object {
        fun newInstance() = PiFragment()
    }

    @Inject
    lateinit var piManager: PiRepository

    /**
     * Scoped to the activity, so this fragment shares one instance and its data with the activity
     * and any other fragment using it.
     */
    private val viewModel: PiViewModel by activityViewModels()

    /**
     * Paired by index with stateColors: a ColorStateList takes the first matching set, so a box
     * without focus gets the first color and a focused box the second.
     */
    private val stateSets: Array<IntArray> by lazy {
        arrayOf(
            intArrayOf(-android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_focused)
        )
    }
    /**
     * Lazy because requireContext throws before the fragment is attached; the first read happens
     * in bindViews.
     */
    private val stateColors: IntArray by lazy {
        intArrayOf(
            ContextCompat.getColor(requireContext(), ColorRes.strokeUnfocused),
            Color.parseColor(getConfig().getSettings().colorContentBrandDefaultValue)
        )
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FormBinding.inflate(inflater, container, false)

    override fun render(themePack: ThemePack) {
        binding.apply {
            submit.setBackgroundColor(Color.parseColor(themePack.colorContentBrandDefaultValue))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeData()
    }

    private fun bindViews() {
        binding.apply {
            zipLayout.setBoxStrokeColorStateList(ColorStateList(stateSets, stateColors))
            emailLayout.setBoxStrokeColorStateList(ColorStateList(stateSets, stateColors))
            contentLayout.setBoxStrokeColorStateList(ColorStateList(stateSets, stateColors))
            titleLayout.setBoxStrokeColorStateList(ColorStateList(stateSets, stateColors))

            contentLayout.requestFocus()

            requireActivity().hideSystemBars()

            // Tapping the form background brings the system bars back and drops focus, so those
            // boxes return to the unfocused stroke color.
            contactFormLayout.setOnClickListener {
                requireActivity().showSystemBars()
                contentLayout.clearFocus()
                titleLayout.clearFocus()
            }

            submit.setOnClickListener {
                // The event is tracked on every tap, whether or not validation passes.
                trackEvent("pi_bind")
                if (validateInputs()) {
                    viewModel.connect(
                        binding.name.text.toString().trim(),
                        binding.title.text.toString().trim()
                    )
                }
            }
            // The registered back action finishes the hosting activity.
            registerBackAction {
                requireActivity().finish()
            }
        }
    }

    private fun observeData() {
        // Tied to viewLifecycleOwner, so the observer stops with the view and is added again on
        // each onViewCreated.
        viewModel.data.observe(viewLifecycleOwner) {
            // Groups the phone number as 4-3-3 digits
            val formattedPhone = if (it.phone.length > 0) {
                // "0912345678" shows as "0912 345 678"; a shorter phone fills fewer groups and a
                // longer one keeps its rest in the last group.
                val phone = it.phone
                "${phone.take(4)} ${phone.drop(4).take(3)} ${phone.drop(7)}".trim()
            } else {
                ""
            }
            binding.phone.setText(formattedPhone)
            binding.content.setText(it.email)
        }
    }

    /**
     * The name is checked as CHINESE_NAME and the ID as ID; the name's result shows on
     * contentLayout and the ID's on titleLayout. A passing field clears its layout's error, so a
     * stale message from an earlier tap goes away, and both checks run before returning, so both
     * fields are marked in one tap.
     */
    private fun validateInputs(): Boolean {
        val name = binding.name.text.toString().trim()
        val id = binding.title.text.toString().trim()

        val isNameValid = name.validateInput(PrivacyType.CHINESE_NAME)
        val isIdValid = id.validateInput(PrivacyType.ID)

        binding.contentLayout.apply {
            isErrorEnabled = !isNameValid
            error = if (!isNameValid) getString(ResourceIds2.inputFormatError) else null
        }
        binding.titleLayout.apply {
            isErrorEnabled = !isIdValid
            error = if (!isIdValid) getString(ResourceIds2.inputFormatError) else null
        }

        return isNameValid && isIdValid
    }

}
