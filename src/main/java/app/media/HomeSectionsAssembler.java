/*
 * Builds the home screen sections from four library results, or joins four lists into one,
 * depending on kind. invoke copies its four arguments into a fresh instance of the same kind and
 * runs invokeSuspend on it at once. For kind 0, each input's list goes into a HomeSection with a
 * fixed id and title resource. The last three lists are shuffled with a seed taken from the day of
 * year. Sections with no items are removed. Every other kind casts the four inputs to lists and
 * joins them in order.
 */
package app.media;

import app.model.HomeSection;
import result.LibrarySuccess;
import result.Result;
import app.model.TextResource;
import com.bluen1nja1.twelve.R;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function5;
import kotlin.random.RandomKt;

/**
 * Combines four library results: kind 0 builds the home screen sections, every other
 * kind joins four lists into one.
 */
public final class HomeSectionsAssembler extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    /**
     * Zero selects section assembly and any other value selects list concatenation; invoke copies
     * it into every instance it builds.
     */
    public final int kind;

    public HomeSectionsAssembler(int $arity, Continuation $completion, int kind) {
        super($arity, $completion);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object fourth, Object completion) {
        // Arity 5 counts the four inputs plus the completion; a new instance per call keeps one
        // call's four fields apart from another's.
        HomeSectionsAssembler assembler = new HomeSectionsAssembler(5, (Continuation) completion, kind);
        assembler.first = first;
        assembler.second = second;
        assembler.third = third;
        assembler.fourth = fourth;
        // Unit.INSTANCE is not a failure, so throwOnFailure in invokeSuspend lets it pass.
        return assembler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (kind) {
            case 0:
                {
                    // Rethrows only if $result carries a failure; the Unit from invoke goes
                    // through.
                    ResultKt.throwOnFailure($result);
                    // An input that is not a LibrarySuccess, a Failure or a null, counts as an empty
                    // list.
                    LibrarySuccess first = this.first instanceof LibrarySuccess ? (LibrarySuccess) this.first : null;
                    LibrarySuccess second = this.second instanceof LibrarySuccess ? (LibrarySuccess) this.second : null;
                    LibrarySuccess third = this.third instanceof LibrarySuccess ? (LibrarySuccess) this.third : null;
                    LibrarySuccess fourth = this.fourth instanceof LibrarySuccess ? (LibrarySuccess) this.fourth : null;
                    // Read once, so all three shuffles use the same day number (1 to 366) and the
                    // order stays fixed for the whole day.
                    LocalDateTime now = LocalDateTime.now();

                    // mostPlayed albums
                    if (first == null) {
                        // A failed input gives an empty section, which is dropped below.
                        first = new LibrarySuccess(CollectionsKt.emptyList());
                    }
                    // Most played keeps its list as given. Only the other three sections pass
                    // through shuffled with the day value.
                    HomeSection mostPlayedSection = new HomeSection(
                        "most_played_albums",
                        new TextResource(R.string.home_most_played, null),
                        (List) first.data
                    );
                    // Each section is wrapped in a LibrarySuccess so the filter loop below can
                    // treat all four candidates alike.
                    LibrarySuccess mostPlayed = new LibrarySuccess(mostPlayedSection);

                    // random albums, shuffled once per day
                    if (second == null) {
                        // A failed input gives an empty section, which is dropped below.
                        second = new LibrarySuccess(CollectionsKt.emptyList());
                    }
                    // Each shuffle builds a new Random from the same seed, so two lists of equal
                    // size get the same permutation on a given day.
                    HomeSection randomAlbumsSection = new HomeSection(
                        "random_albums",
                        new TextResource(R.string.home_random_albums, null),
                        CollectionsKt.shuffled((List) second.data, RandomKt.Random(now.getDayOfYear()))
                    );
                    LibrarySuccess randomAlbums = new LibrarySuccess(randomAlbumsSection);

                    // random artists
                    if (third == null) {
                        // A failed input gives an empty section, which is dropped below.
                        third = new LibrarySuccess(CollectionsKt.emptyList());
                    }
                    HomeSection randomArtistsSection = new HomeSection(
                        "random_artists",
                        new TextResource(R.string.home_random_artists, null),
                        CollectionsKt.shuffled((List) third.data, RandomKt.Random(now.getDayOfYear()))
                    );
                    LibrarySuccess randomArtists = new LibrarySuccess(randomArtistsSection);

                    // random genres
                    if (fourth == null) {
                        // A failed input gives an empty section, which is dropped below.
                        fourth = new LibrarySuccess(CollectionsKt.emptyList());
                    }
                    HomeSection randomGenresSection = new HomeSection(
                        "random_genres",
                        new TextResource(R.string.home_random_genres, null),
                        CollectionsKt.shuffled((List) fourth.data, RandomKt.Random(now.getDayOfYear()))
                    );
                    LibrarySuccess randomGenres = new LibrarySuccess(randomGenresSection);

                    // This order (most played, random albums, random artists, random genres) is
                    // the order of the returned sections.
                    Iterable candidateStates = CollectionsKt.listOf(new Result[]{
                        mostPlayed,
                        randomAlbums,
                        randomArtists,
                        randomGenres
                    });

                    // keeps only successful, non-empty sections
                    ArrayList sections = new ArrayList();
                    // Every candidate here is a LibrarySuccess, so only an empty item list drops a
                    // section; inputs of sizes 3, 0, 5, 0 give the most played and random artists
                    // sections.
                    for (Object candidate : candidateStates) {
                        LibrarySuccess success = null;
                        if (candidate instanceof LibrarySuccess) success = (LibrarySuccess) candidate;
                        HomeSection section = null;
                        if (success != null) section = (HomeSection) success.data;
                        if (section != null) {
                            // An empty items list is treated like a missing section, so it is not
                            // added.
                            if (section.items.isEmpty()) section = null;
                        }
                        if (section != null) sections.add(section);
                    }

                    // Always a success; if all four inputs are empty or failed, the list is empty.
                    return new LibrarySuccess(sections);
                }
            default:
                {
                    ResultKt.throwOnFailure($result);
                    // Any input that is not a List makes these casts throw ClassCastException.
                    List first = (List) this.first;
                    List second = (List) this.second;
                    List third = (List) this.third;
                    List fourth = (List) this.fourth;
                    // Joins in the order first, second, third, fourth; lists of sizes 2, 1, 0 and
                    // 3 give six elements.
                    return CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(first, second), third), fourth);
                }
        }
    }
}
