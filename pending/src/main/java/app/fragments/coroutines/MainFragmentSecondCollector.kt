package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MainFragment
import k4.g

suspend fun MainFragmentSecondCollector(fragment: MainFragment) {
    fragment.viewModel.secondMainFlow.g(MainFragmentSecondAction(fragment, null))
}
