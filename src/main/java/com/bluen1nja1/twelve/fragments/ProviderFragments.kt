package com.bluen1nja1.twelve.fragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.fragments.coroutines.CheckedChangeListener
import app.fragments.coroutines.TextChangeListener
import app.media.SubsonicDataSource
import app.model.SelectorItem
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.ui.ItemsAdapter
import com.bluen1nja1.twelve.viewmodels.ManageProviderViewModel
import com.bluen1nja1.twelve.viewmodels.ProvidersViewModel
import kotlinx.coroutines.launch

/** The device, its volumes and the servers: a tap makes one the current provider; the last row adds a server. */
class ProviderSelectorDialogFragment : DialogFragment() {
    private val viewModel by viewModels<ProvidersViewModel>()

    private val adapter by lazy {
        ItemsAdapter({ if (it is SelectorItem) it.name to it.state.name else it.toString() to null }, { item ->
            if (item !is SelectorItem) return@ItemsAdapter findNavController().navigate(R.id.fragment_manage_provider)
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.select(item)
                findNavController().popBackStack()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            id = R.id.recyclerView
            adapter = this@ProviderSelectorDialogFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.providers.collect { adapter.items = it + getString(R.string.add_provider) }
            }
        }
    }
}

/** A form for a Subsonic server: its name and arguments; saving checks the URL first. */
class ManageProviderFragment : Fragment() {
    private val viewModel by viewModels<ManageProviderViewModel>()

    /** The arguments as the form holds them, by their keys. */
    val providerArguments = Bundle()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            val name = EditText(context).apply { id = R.id.providerNameEditText; setHint(R.string.provider_name) }
            addView(name)
            val entries = listOf(
                SubsonicDataSource.URL_ARG, SubsonicDataSource.USERNAME_ARG, SubsonicDataSource.PASSWORD_ARG,
                SubsonicDataSource.USE_LEGACY_AUTHENTICATION_ARG,
            )
            for (entry in entries) {
                addView(
                    if (entry.type == Boolean::class) {
                        CheckBox(context).apply {
                            setText(entry.titleRes)
                            setOnCheckedChangeListener(CheckedChangeListener(this@ManageProviderFragment, entry))
                        }
                    } else {
                        EditText(context).apply {
                            setHint(entry.titleRes)
                            if (entry.secret) inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            addTextChangedListener(TextChangeListener(this@ManageProviderFragment, entry))
                        }
                    },
                )
            }
            val error = TextView(context).apply { id = R.id.errorTextView }
            addView(Button(context).apply {
                setText(R.string.save)
                setOnClickListener {
                    viewLifecycleOwner.lifecycleScope.launch {
                        val invalid = viewModel.save(name.text.toString(), providerArguments)
                        if (invalid == null) findNavController().popBackStack() else error.setText(invalid.resId)
                    }
                }
            })
            addView(error)
        }
}
