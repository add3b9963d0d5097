package app.fragments.coroutines;

import android.util.Log;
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
import collections.CollectionsKt;
import coroutines.Continuation;
import jvmcoroutines.SuspendLambda;
import functions.Function2;
import reflect.KProperty;

/**
 * Runs once per emitted LyricsState and updates the three lyric lines and the lyrics card.
 */
public final class NowPlayingLyricsLoader extends SuspendLambda implements Function2 {
    public final NowPlayingFragment fragment;
    public Object state;
    public NowPlayingLyricsLoader(NowPlayingFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }
    /**
     * Each call builds a fresh instance through q holding the new state, runs it at once and
     * always returns Unit.
     */
    @Override
    public final Object invoke(Object state, Object continuation) {
        NowPlayingLyricsLoader loader = (NowPlayingLyricsLoader)q((Continuation)continuation, (LyricsState)state);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Continuation q(Continuation continuation, Object state) {
        NowPlayingLyricsLoader loader = new NowPlayingLyricsLoader(fragment, continuation);
        loader.state = state;
        return loader;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        LyricsState state = (LyricsState)(this.state);
        // A loading state changes nothing, so whatever is on screen stays until a result or an
        // error arrives.
        if (!(state instanceof LyricsLoading)) {
            NowPlayingFragment fragment = this.fragment;
            if (state instanceof LyricsLoaded) {
                Pair<List<LyricLine>, Integer> lyrics = ((LyricsLoaded)state).data;
                List<LyricLine> list = lyrics.first;
                // A missing position counts as 0. With index 0, the previous line is looked up at
                // -1 and the next at 1.
                int index = lyrics.second != null ? (int)((Number)lyrics.second) : 0;
                Pair<LyricLine, Integer> previous = (Pair<LyricLine, Integer>)CollectionsKt.y0(index - 1, list);
                Pair<LyricLine, Integer> center = (Pair<LyricLine, Integer>)CollectionsKt.y0(index, list);
                Pair<LyricLine, Integer> next = (Pair<LyricLine, Integer>)CollectionsKt.y0(index + 1, list);
                fragment.getClass();
                KProperty<?> property = NowPlayingFragment.delegatedProperties[20];
                TextView previousLyricsView = (TextView)fragment.previousLyricsView.getValue(fragment, property);

                // A null pair or null line blanks the view instead of leaving the old text.
                String previousText = null;
                if (previous != null) {
                    LyricLine line = (LyricLine)previous.first;
                    if (line != null) {
                        previousText = line.text;
                    }
                }
                previousLyricsView.setText(previousText);

                property = NowPlayingFragment.delegatedProperties[6];
                TextView centerLyricsView = (TextView)fragment.currentLyricsView.getValue(fragment, property);


                String centerText = null;
                if (center != null) {
                    LyricLine line = (LyricLine)center.first;
                    if (line != null) {
                        centerText = line.text;
                    }
                }
                centerLyricsView.setText(centerText);
                
                property = NowPlayingFragment.delegatedProperties[16];
                TextView nextLyricsView = (TextView)fragment.nextLyricsView.getValue(fragment, property);

                String nextText = null;
                if (next != null) {
                    LyricLine line = (LyricLine)next.first;
                    if (line != null) {
                        nextText = line.text;
                    }
                }
                nextLyricsView.setText(nextText);
                // The card is made visible (0) only for a loaded state and is set to gone (8) on
                // error.
                KProperty<?> property2 = NowPlayingFragment.delegatedProperties[14];
                ((MaterialCardView)(fragment.lyricsCard.getValue(fragment, property2)))
                        .setVisibility(0);
            } else if (state instanceof LyricsError lyricsError) {

                // The error text and its throwable are logged before the card is taken out of the
                // layout.
                String string = NowPlayingFragment.LOG_TAG;
                Log.e(string, "Error while loading lyrics: " + lyricsError.error,
                        lyricsError.throwable);

                fragment.getClass();
                KProperty<?> property = NowPlayingFragment.delegatedProperties[14];
                ((MaterialCardView)(fragment.lyricsCard.getValue(fragment, property)))
                        .setVisibility(8);
            }
        }
        return Unit.INSTANCE;
    }
}
