package app.media.source;

import android.net.Uri;

import app.media.MediaSource;

/**
 * selector picks the flow: 0 media type, 1 audio, 2 album, 3 artist, 4 genre, 5 playlist, any
 * other value lyrics.
 */
public final class MediaItemsDataSourceFlowLambda extends X3.j_2 implements W3.l_2 {
  public final int selector;

  @Override
  public final Object b(Object value) {
    switch (this.selector) {
      case 0: {
        MediaSource dataSource = (MediaSource) value;
        X3.i_2.e(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.mediaTypeFlow(uri);
      }

      case 1: {
        MediaSource dataSource = (MediaSource) value;
        X3.i_2.e(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.audioFlow(uri);
      }

      case 2: {
        MediaSource dataSource = (MediaSource) value;
        X3.i_2.e(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.albumFlow(uri);
      }

      case 3: {
        MediaSource dataSource = (MediaSource) value;
        X3.i_2.e(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.artistFlow(uri);
      }

      case 4: {
        MediaSource dataSource = (MediaSource) value;
        X3.i_2.e(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.genreFlow(uri);
      }

      case 5: {
        MediaSource dataSource = (MediaSource) value;
        X3.i_2.e(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.playlistFlow(uri);
      }

      default: {
        MediaSource dataSource = (MediaSource) value;
        X3.i_2.e(dataSource, "$this$withMediaItemsDataSourceFlow");
        return dataSource.lyricsFlow(uri);
      }
    }
  }

  /**
   * The same uri, fixed at construction, is passed to whichever flow the selector picks.
   */
  public final Uri uri;

  public MediaItemsDataSourceFlowLambda(Uri uri, int selector) {
    super(1);
    this.selector = selector;
    this.uri = uri;
  }
}
