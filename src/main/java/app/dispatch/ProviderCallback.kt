/*
 * Writes a token into the provider's row when kind is 2 and ignores it for any other kind. The
 * write goes through a non-suspend DAO call, so it blocks the calling thread.
 */
package app.dispatch

import app.entity.JellyfinProvider
import app.media.source.MediaLibrary

/** Kind 2: keeps the sign-in token a Jellyfin server gave for [provider]. */
class ProviderCallback(private val library: MediaLibrary, private val kind: Int, private val provider: JellyfinProvider) : (String) -> Unit {
    override fun invoke(token: String) {
        if (kind == 2) library.database.providerDao().updateJellyfinToken(provider.id, token)
    }
}

/** An entry of a list, which DispatchFunction kind 9 turns into its click action. */
class ClickableEntry
