/*
 * Maps a MediaSource to one of its URI-scoped flows, chosen by the selector given at construction.
 * One class covers seven lookups, so a caller can pass the same Function1 shape whatever the
 * content type.
 */
package app.media.source;

import android.net.Uri;

import app.media.MediaSource;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MediaItemsDataSourceFlowLambda extends Lambda implements Function1 {
  public final int selector;

  @Override
  public final Object invoke(Object value) {
    // Selectors 0 to 5 pick media items, audio, albums, artists, genres and playlists. Any other
    // value, negative ones included, falls to lyrics. For example, selector 3 calls
    // artistFlow(uri), and selector 9 calls lyricsFlow(uri).
    switch (this.selector) {
      case 0: {
        MediaSource dataSource = (MediaSource) value;
        // A null receiver throws here, before any flow is asked for.
        Intrinsics.checkNotNullParameter(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.mediaItemFlow(uri);
      }

      case 1: {
        MediaSource dataSource = (MediaSource) value;
        Intrinsics.checkNotNullParameter(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.audioFlow(uri);
      }

      case 2: {
        MediaSource dataSource = (MediaSource) value;
        Intrinsics.checkNotNullParameter(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.albumFlow(uri);
      }

      case 3: {
        MediaSource dataSource = (MediaSource) value;
        Intrinsics.checkNotNullParameter(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.artistFlow(uri);
      }

      case 4: {
        MediaSource dataSource = (MediaSource) value;
        Intrinsics.checkNotNullParameter(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.genreFlow(uri);
      }

      case 5: {
        MediaSource dataSource = (MediaSource) value;
        Intrinsics.checkNotNullParameter(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.playlistFlow(uri);
      }

      default: {
        MediaSource dataSource = (MediaSource) value;
        Intrinsics.checkNotNullParameter(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.lyricsFlow(uri);
      }
    }
  }

  /**
   * The same URI is passed to whichever flow the selector picks.
   */
  public final Uri uri;

  public MediaItemsDataSourceFlowLambda(Uri uri, int selector) {
    super(1);
    this.selector = selector;
    this.uri = uri;
  }
}
