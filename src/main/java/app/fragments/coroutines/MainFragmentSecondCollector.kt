package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MainFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun MainFragmentSecondCollector(fragment: MainFragment) {
    fragment.viewModel.secondMainFlow.collectLatest(MainFragmentSecondAction(fragment, null))
}
