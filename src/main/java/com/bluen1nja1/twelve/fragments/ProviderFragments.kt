/*
 * Holds the provider screens. The selector lists the providers from its own fragment-scoped
 * ProvidersViewModel, a different instance from the activity-scoped one on the main screen. It
 * toggles whether local devices are split, and opens the manage form for a new Subsonic or
 * Jellyfin server. The manage form takes its type, and for a stored server its id, from arguments
 * built with the two keys below. It fills the name and argument bundle from the stored provider,
 * then saves, cancels a save, deletes or opens the information sheet. The information sheet shows
 * a stored server's rows, or the name of a failure's status.
 */
package com.bluen1nja1.twelve.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.fragments.coroutines.FragmentJobContinuation
import app.fragments.coroutines.ItemBinder
import app.fragments.coroutines.ItemComparator
import app.fragments.coroutines.ManageProviderBinder
import app.fragments.coroutines.ManageProviderToolbarUpdater
import app.fragments.coroutines.ProviderInfoCollector
import app.media.JellyfinDataSource
import app.media.SubsonicDataSource
import app.model.SelectorItem
import app.model.ProviderType
import app.models.InfoItem
import app.pipeline.ViewIdDelegate
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.materialswitch.MaterialSwitch
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.ui.ItemsAdapter
import com.bluen1nja1.twelve.viewmodels.ManageProviderViewModel
import com.bluen1nja1.twelve.viewmodels.ProviderInformationViewModel
import com.bluen1nja1.twelve.viewmodels.ProvidersViewModel
import kotlin.reflect.KProperty
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import result.Failure

/** The device, its volumes and the servers: a tap makes one the current provider; a server's button manages it. */
class ProviderSelectorDialogFragment : DialogFragment() {
    private val viewModel by viewModels<ProvidersViewModel>()

    /**
     * The binder gets this fragment and ItemComparator(2).
     */
    private val adapter by lazy { ItemBinder(this, ItemComparator(2)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(MaterialSwitch(context, null).apply {
                setText(R.string.split_local_devices)
                // Starts from the view model's value, so a rebuilt view shows the current choice.
                isChecked = viewModel.splitLocalDevices
                setOnCheckedChangeListener { _, checked -> viewModel.splitLocalDevices = checked }
            })
            addView(RecyclerView(context).apply {
                id = R.id.recyclerView
                adapter = this@ProviderSelectorDialogFragment.adapter
            })
            // Each add button passes only the type's enum name; the manage form parses it back
            // with valueOf.
            for ((text, type) in listOf(R.string.add_provider to ProviderType.SUBSONIC, R.string.add_jellyfin_provider to ProviderType.JELLYFIN)) {
                addView(Button(context).apply {
                    setText(text)
                    setOnClickListener { findNavController().navigate(R.id.fragment_manage_provider, bundleOf(ARG_PROVIDER_TYPE to type.name)) }
                })
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Replaces the adapter's items on every emission, and only while the view is started.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.providers.collect(adapter::setItems) }
        }
    }

    /**
     * The dialog closes only after viewModel.select returns. If the view is destroyed first, the
     * coroutine is cancelled and nothing pops.
     */
    fun select(item: SelectorItem) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.select(item)
            findNavController().popBackStack()
        }
    }

    /**
     * Opens the form for an existing server by passing its type and id.
     */
    fun manage(item: SelectorItem) = findNavController().navigate(R.id.fragment_manage_provider, providerArguments(item.type, item.id))
}

/** The arguments that name a stored provider to a screen. */
fun providerArguments(type: ProviderType, id: Long) = bundleOf(ARG_PROVIDER_TYPE to type.name, ARG_PROVIDER_ID to id)

/**
 * Both keys are shared by the selector, the manage form and the information sheet. The type
 * travels as its enum name.
 */
const val ARG_PROVIDER_TYPE = "provider_type"
const val ARG_PROVIDER_ID = "provider_id"

/**
 * A form for a Subsonic or Jellyfin server: its name and arguments, a new one or the stored one
 * named by the arguments, which can also be deleted; saving checks the URL first.
 */
class ManageProviderFragment : Fragment() {
    val viewModel by viewModels<ManageProviderViewModel>()

    /** The arguments as the form holds them, by their keys. */
    @JvmField val providerArguments = Bundle()

    /**
     * Each delegate is read through get with its position in delegatedProperties, so field order
     * and array order must stay matched.
     */
    @JvmField val recyclerView = ViewIdDelegate(R.id.recyclerView)
    @JvmField val primaryButton = ViewIdDelegate(R.id.primaryButton)
    @JvmField val secondaryButton = ViewIdDelegate(R.id.secondaryButton)
    @JvmField val nameEditText = ViewIdDelegate(R.id.providerNameEditText)
    @JvmField val errorTextView = ViewIdDelegate(R.id.errorTextView)
    @JvmField val deleteButton = ViewIdDelegate(R.id.deleteButton)
    @JvmField val informationButton = ViewIdDelegate(R.id.informationButton)
    @JvmField val toolbar = ViewIdDelegate(R.id.toolbar)

    /**
     * The binder gets ItemComparator(0) and a ManageProviderBinder built with this fragment and 0.
     */
    private val adapter by lazy { ItemBinder(this, ItemComparator(0), ManageProviderBinder(this, 0)) }

    /**
     * Holds only the latest save job; a new click overwrites it, so cancel reaches only the most
     * recent one.
     */
    private var saving: Job? = null

    /**
     * Index 0 is recyclerView.
     */
    fun getFormView(): View = recyclerView.get(0)

    /**
     * Passes this fragment and the property at the given index; a wrong index reads a different
     * delegate.
     */
    private fun ViewIdDelegate.get(index: Int): View = getValue(this@ManageProviderFragment, delegatedProperties[index])

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_manage_provider, container, false)

    /**
     * Setup runs in a fixed order: attach the adapter, read type and id, choose the argument list,
     * set button visibility and listeners, then start the collectors and, when needed, the loading
     * job.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (getFormView() as RecyclerView).adapter = adapter
        val arguments = requireArguments()
        // The type argument is required; a missing one throws at !!, and an unknown name makes
        // valueOf throw.
        viewModel.providerType = ProviderType.valueOf(arguments.getString(ARG_PROVIDER_TYPE)!!)
        // getLong returns 0 when the key is absent, so containsKey is what separates a new server
        // from a stored one.
        if (arguments.containsKey(ARG_PROVIDER_ID)) viewModel.providerId = arguments.getLong(ARG_PROVIDER_ID)
        // Jellyfin lists three arguments, while Subsonic adds the legacy authentication flag as a
        // fourth.
        adapter.setItems(if (viewModel.providerType == ProviderType.JELLYFIN) JELLYFIN_ARGUMENTS else ARGUMENTS)
        val name = nameEditText.get(3) as EditText
        val editing = viewModel.providerId != null
        // Delete and information apply only to a stored server, so they are hidden for a new one.
        deleteButton.get(5).visibility = if (editing) View.VISIBLE else View.GONE
        informationButton.get(6).visibility = if (editing) View.VISIBLE else View.GONE
        primaryButton.get(1).setOnClickListener {
            saving = viewLifecycleOwner.lifecycleScope.launch {
                val invalid = viewModel.save(name.text.toString(), providerArguments)
                // save returns null when the input is accepted, and the screen then pops.
                // Otherwise, the returned value's resId message is shown in the error view and the
                // form stays.
                if (invalid == null) findNavController().popBackStack() else (errorTextView.get(4) as TextView).setText(invalid.resId)
            }
        }
        // Does nothing before the first save, because saving is still null then.
        secondaryButton.get(2).setOnClickListener { saving?.cancel() }
        deleteButton.get(5).setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.delete()
                findNavController().popBackStack()
            }
        }
        informationButton.get(6).setOnClickListener {
            // This button is visible only when providerId is set, which is when !! has a value to
            // read.
            findNavController().navigate(R.id.fragment_provider_information, providerArguments(viewModel.providerType, viewModel.providerId!!))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The toolbar updater, built with this fragment and null, is cast to a Boolean
                // collector and receives each loading state.
                launch { viewModel.isLoading.collect(ManageProviderToolbarUpdater(this@ManageProviderFragment, null) as suspend (Boolean) -> Unit) }
                launch {
                    // A null provider is skipped. Otherwise, the name and the stored arguments
                    // fill the form, and notifyDataSetChanged redraws the rows with those values.
                    // putAll keeps any keys the stored bundle lacks.
                    viewModel.provider.collect { stored ->
                        stored ?: return@collect
                        name.setText(stored.first)
                        providerArguments.putAll(stored.second)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        // The loading job starts only for a stored server that the view model has not loaded yet,
        // so a rebuilt view does not load it again.
        if (editing && viewModel.provider.value == null) viewLifecycleOwner.lifecycleScope.launch { FragmentJobContinuation(9, this@ManageProviderFragment)() }
    }

    companion object {
        /** A Subsonic server's arguments, as the form lists them. */
        private val ARGUMENTS = listOf(
            SubsonicDataSource.URL_ARG, SubsonicDataSource.USERNAME_ARG, SubsonicDataSource.PASSWORD_ARG,
            SubsonicDataSource.USE_LEGACY_AUTHENTICATION_ARG,
        )
        /**
         * Jellyfin has no legacy authentication argument.
         */
        private val JELLYFIN_ARGUMENTS = listOf(JellyfinDataSource.URL_ARG, JellyfinDataSource.USERNAME_ARG, JellyfinDataSource.PASSWORD_ARG)

        /** The view delegates, in declaration order. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(
            ManageProviderFragment::recyclerView, ManageProviderFragment::primaryButton, ManageProviderFragment::secondaryButton,
            ManageProviderFragment::nameEditText, ManageProviderFragment::errorTextView, ManageProviderFragment::deleteButton,
            ManageProviderFragment::informationButton, ManageProviderFragment::toolbar,
        )
    }
}

/** What a stored server tells about itself: its name, version, product and operating system. */
class ProviderInformationBottomSheetDialogFragment : BottomSheetDialogFragment() {
    val viewModel by viewModels<ProviderInformationViewModel>()

    private val adapter by lazy {
        // Each row pairs the label's text from the resources with the info's text.
        ItemsAdapter({ (it as InfoItem).label.getText(requireContext().resources) to it.info.text })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // The id lets show find this view again.
            addView(TextView(context).apply { id = R.id.errorTextView })
            addView(RecyclerView(context).apply {
                id = R.id.recyclerView
                adapter = this@ProviderInformationBottomSheetDialogFragment.adapter
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = requireArguments()
        // Both the type and id arguments are required; getLong gives 0 when the id is missing.
        viewModel.provider = ProviderType.valueOf(arguments.getString(ARG_PROVIDER_TYPE)!!) to arguments.getLong(ARG_PROVIDER_ID)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { ProviderInfoCollector(this@ProviderInformationBottomSheetDialogFragment) }
                // This one runs in the repeatOnLifecycle block's own coroutine, after the info
                // collector is launched, and is relaunched on each start.
                FragmentJobContinuation(12, this@ProviderInformationBottomSheetDialogFragment)()
            }
        }
    }

    /** The rows, or why there are none. */
    fun show(items: List<InfoItem>?, state: Any?) {
        // A null list clears the rows.
        adapter.items = items.orEmpty()
        // Shows the failure status's name. Any other state sets null, which clears the text.
        requireView().requireViewById<TextView>(R.id.errorTextView).text = (state as? Failure)?.status?.name
    }
}
