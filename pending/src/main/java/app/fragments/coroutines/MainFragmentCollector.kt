package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MainFragment
import k4.g

suspend fun MainFragmentCollector(fragment: MainFragment) {
    fragment.viewModel.firstMainFlow.g(MainFragmentAction(fragment, null))
}
