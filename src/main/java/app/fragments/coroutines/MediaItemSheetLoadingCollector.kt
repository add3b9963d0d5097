/*
 * Collects the fragment's visibility flow with plain collect, so MediaItemSheetLoadingTask handles
 * every value in order, each finishing before the next is taken.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MediaItemBottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope

suspend fun MediaItemSheetLoadingCollector(scope: CoroutineScope, fragment: MediaItemBottomSheetDialogFragment) {
    fragment.visibilityFlow.collect(MediaItemSheetLoadingTask(fragment, scope, null, 0))
}
