package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.ProviderInformationBottomSheetDialogFragment
import k4.g

suspend fun ProviderInfoCollector(fragment: ProviderInformationBottomSheetDialogFragment) {
    fragment.viewModel.providerInfoFlow.g(ProviderInfoAction(fragment, null))
}
