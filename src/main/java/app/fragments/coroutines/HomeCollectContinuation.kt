/*
 * Called again each time the home view reaches STARTED, so every call hands the runner a new
 * collection.
 */
package app.fragments.coroutines

class HomeCollectContinuation(private val fragment: HomeFragment) {
    suspend operator fun invoke() {
        // Kind 0 collects the home state through the fragment's taskRunner.
        fragment.taskRunner.execute { FragmentJobContinuation(0, fragment)() }
    }
}
