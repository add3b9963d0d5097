/*
 * Shows or hides the fragment's toggled view from a flag and, only when shown, emits a
 * NowPlayingVisibilityTask into visibleTasks.
 */
package app.fragments.coroutines

import android.view.View
import com.bluen1nja1.twelve.fragments.NowPlayingFragment
import kotlinx.coroutines.CoroutineScope

@Suppress("NOTHING_TO_INLINE")
suspend inline fun collectNowPlayingVisibility(
    visible: Boolean,
    fragment: NowPlayingFragment,
    scope: CoroutineScope
) {
    val visibility = if (visible)
        View.VISIBLE
    else
        View.GONE

    // This is set before the early return, so hiding still takes effect on the view.
    fragment.toggledView.visibility = visibility
    // The task only runs while the view is shown.
    if (!visible)
        return

    fragment.visibleTasks.emit(NowPlayingVisibilityTask(fragment, scope))
}
