package app.media;

import app.model.HomeSection;
import app.model.LibrarySuccess;
import app.model.Result;
import app.model.TextResource;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Combines four library results: kind 0 builds the home screen sections, every other
 * kind joins four lists into one.
 */
public final class HomeSectionsAssembler extends O3.i_2 implements I3.c_2 {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public final int kind;

    public HomeSectionsAssembler(int $arity, M3.d_2 $completion, int kind) {
        super($arity, $completion);
        this.kind = kind;
    }

    @Override
    public final Object s(Object $result) {
        switch (kind) {
            case 0:
                {
                    I3.a_2.e($result);
                    // Each input must be a LibrarySuccess. A Failure throws ClassCastException
                    // here, and a null throws I3.d_2 below.
                    LibrarySuccess first = (LibrarySuccess) this.L$0;
                    LibrarySuccess second = (LibrarySuccess) this.L$1;
                    LibrarySuccess third = (LibrarySuccess) this.L$2;
                    LibrarySuccess fourth = (LibrarySuccess) this.L$3;
                    // now is read once, so all three random sections use the same day of year (1
                    // to 366) even if the call crosses midnight.
                    LocalDateTime now = LocalDateTime.now();

                    // mostPlayed albums
                    if (first == null) {
                        throw new I3.d_2();
                    }
                    // Most played keeps its list as given. Only the other three sections pass
                    // through n0 with the day value.
                    HomeSection mostPlayedSection = new HomeSection(
                        "most_played_albums",
                        new TextResource(2131951645, null),
                        (List) first.data
                    );
                    LibrarySuccess mostPlayed = new LibrarySuccess(mostPlayedSection);

                    // random albums, shuffled once per day
                    if (second == null) {
                        throw new I3.d_2();
                    }
                    HomeSection randomAlbumsSection = new HomeSection(
                        "random_albums",
                        new TextResource(2131951646, null),
                        J3.j_2.n0((List) second.data, V1.a_2.a(now.getDayOfYear()))
                    );
                    LibrarySuccess randomAlbums = new LibrarySuccess(randomAlbumsSection);

                    // random artists
                    if (third == null) {
                        throw new I3.d_2();
                    }
                    HomeSection randomArtistsSection = new HomeSection(
                        "random_artists",
                        new TextResource(2131951647, null),
                        J3.j_2.n0((List) third.data, V1.a_2.a(now.getDayOfYear()))
                    );
                    LibrarySuccess randomArtists = new LibrarySuccess(randomArtistsSection);

                    // random genres
                    if (fourth == null) {
                        throw new I3.d_2();
                    }
                    HomeSection randomGenresSection = new HomeSection(
                        "random_genres",
                        new TextResource(2131951648, null),
                        J3.j_2.n0((List) fourth.data, V1.a_2.a(now.getDayOfYear()))
                    );
                    LibrarySuccess randomGenres = new LibrarySuccess(randomGenresSection);

                    // This order becomes the order of the result: most played, albums, artists,
                    // genres.
                    Iterable candidateStates = J3.j_2.l0(new Result[]{
                        mostPlayed,
                        randomAlbums,
                        randomArtists,
                        randomGenres
                    });

                    // keeps only successful, non-empty sections
                    ArrayList sections = new ArrayList();
                    // Every candidate here is a success, so only sections with empty items are
                    // dropped. If all four are empty, the result is a success holding an empty
                    // list.
                    for (Object str : candidateStates) {
                        LibrarySuccess success = null;
                        if (str instanceof LibrarySuccess) success = (LibrarySuccess) str;
                        HomeSection section = null;
                        if (success != null) section = (HomeSection) success.data;
                        if (section != null) {
                            if (section.items.isEmpty()) section = null;
                        }
                        if (section != null) sections.add(section);
                    }

                    return new LibrarySuccess(sections);
                }
            default:
                {
                    I3.a_2.e($result);
                    List first = (List) this.L$0;
                    List second = (List) this.L$1;
                    List third = (List) this.L$2;
                    List fourth = (List) this.L$3;
                    // The nesting combines first with second, then that with third, then that with
                    // fourth.
                    return J3.i_2.H0(J3.i_2.H0(J3.i_2.H0(first, second), third), fourth);
                }
        }
    }
}
