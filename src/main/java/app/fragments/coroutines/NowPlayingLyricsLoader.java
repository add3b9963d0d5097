/*
 * Shows each lyrics state on the now-playing fragment as a three-line window of the previous,
 * current and next line around an index. A loaded state fills the three text views and shows the
 * card, and an error state logs and hides it. A loading state changes nothing, so the card keeps
 * what it showed before. invoke builds a copy carrying the state through create and runs it at
 * once.
 */
package app.fragments.coroutines;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bluen1nja1.twelve.fragments.NowPlayingFragment;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

import model.LyricLine;
import model.LyricsError;
import model.LyricsLoaded;
import model.LyricsLoading;
import model.LyricsState;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public final class NowPlayingLyricsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NowPlayingFragment fragment;
    /**
     * Held as Object and cast to LyricsState in invokeSuspend; invoke already casts, so a value of
     * another type fails there.
     */
    public Object state;
    public NowPlayingLyricsLoader(NowPlayingFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }
    /**
     * Each call builds a fresh instance through create holding the new state, runs it at once and
     * always returns Unit.
     */
    @Override
    public final Object invoke(Object state, Object continuation) {
        NowPlayingLyricsLoader loader = (NowPlayingLyricsLoader)create((LyricsState)state, (Continuation)continuation);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Continuation create(Object state, Continuation continuation) {
        NowPlayingLyricsLoader loader = new NowPlayingLyricsLoader(fragment, continuation);
        loader.state = state;
        return loader;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        LyricsState state = (LyricsState)(this.state);
        // Loading returns without touching any view. A state of any subtype other than loaded or
        // error is ignored the same way.
        if (!(state instanceof LyricsLoading)) {
            NowPlayingFragment fragment = this.fragment;
            if (state instanceof LyricsLoaded) {
                Pair<List<Pair<LyricLine, Integer>>, Integer> lyrics = ((LyricsLoaded)state).data;
                List<Pair<LyricLine, Integer>> list = lyrics.getFirst();
                // A null index falls back to 0. Example: with index 0, previous looks up -1, which
                // getOrNull returns as null, center is item 0 and next is item 1; at the last
                // index, next is null.
                int index = lyrics.getSecond() != null ? lyrics.getSecond().intValue() : 0;
                Pair<LyricLine, Integer> previous = CollectionsKt.getOrNull(list, index - 1);
                Pair<LyricLine, Integer> center = CollectionsKt.getOrNull(list, index);
                Pair<LyricLine, Integer> next = CollectionsKt.getOrNull(list, index + 1);
                KProperty<?> property = NowPlayingFragment.delegatedProperties[3];
                TextView previousLyricsView = (TextView)fragment.previousLyricsView.getValue(fragment, property);

                // A missing neighbor or a null LyricLine leaves the text null, and setText(null)
                // clears the view instead of keeping the old line.
                String previousText = null;
                if (previous != null) {
                    LyricLine line = previous.getFirst();
                    if (line != null) {
                        previousText = line.text;
                    }
                }
                previousLyricsView.setText(previousText);

                // Indices 3, 4 and 5 select the delegates for the previous, current and next
                // views.
                property = NowPlayingFragment.delegatedProperties[4];
                TextView centerLyricsView = (TextView)fragment.currentLyricsView.getValue(fragment, property);


                String centerText = null;
                if (center != null) {
                    LyricLine line = center.getFirst();
                    if (line != null) {
                        centerText = line.text;
                    }
                }
                // Uses the same null handling, so an empty list clears all three views while the
                // card is still shown.
                centerLyricsView.setText(centerText);
                
                property = NowPlayingFragment.delegatedProperties[5];
                TextView nextLyricsView = (TextView)fragment.nextLyricsView.getValue(fragment, property);

                String nextText = null;
                if (next != null) {
                    LyricLine line = next.getFirst();
                    if (line != null) {
                        nextText = line.text;
                    }
                }
                nextLyricsView.setText(nextText);
                // The card is made visible only for a loaded state and is set to gone on
                // error.
                KProperty<?> property2 = NowPlayingFragment.delegatedProperties[6];
                ((MaterialCardView)(fragment.lyricsCard.getValue(fragment, property2)))
                        .setVisibility(View.VISIBLE);
            } else if (state instanceof LyricsError lyricsError) {

                // The log message includes the error value, and the throwable is passed so its
                // stack trace is logged too.
                String string = NowPlayingFragment.LOG_TAG;
                Log.e(string, "Error while loading lyrics: " + lyricsError.error,
                        lyricsError.throwable);

                KProperty<?> property = NowPlayingFragment.delegatedProperties[6];
                ((MaterialCardView)(fragment.lyricsCard.getValue(fragment, property)))
                        .setVisibility(View.GONE);
            }
        }
        // Returns Unit on every path, including the ignored loading state.
        return Unit.INSTANCE;
    }
}
