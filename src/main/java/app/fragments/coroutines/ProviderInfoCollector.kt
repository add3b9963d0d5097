/*
 * Collects the provider information flow, so each newer value cancels any ProviderInfoAction still
 * running for the earlier one.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.ProviderInformationBottomSheetDialogFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun ProviderInfoCollector(fragment: ProviderInformationBottomSheetDialogFragment) {
    fragment.viewModel.providerInfoFlow.collectLatest(ProviderInfoAction(fragment, null))
}
