package app.audio;

import android.app.Application;
import media.InitialState;
import media.ResultMapper;

/**
 * Exposes results and summary, both rebuilt from the query value through MediaQueryTransform in
 * modes 1 and 2; only the mode 0 and mode 1 chains also pass through ResultMapper.
 */
public final class MediaViewModel extends CacheRepository {
    public final k4.V_2 query = k4.H_2.b(null);
    public final k4.C_2 results;
    public final k4.C_2 summary;

    public MediaViewModel(Application application) {
        super(application);
        l4.o_2 queryResults = k4.H_2.s(new k4.k(1, query), new MediaQueryTransform(null, this, 0));
        l4.o_2 mappedResults = k4.H_2.p(new ResultMapper(2, null), queryResults);
        p4.e_2 scheduler = h4.I_2.a;
        p4.d_2 dispatcher = p4.d_2.q;
        // The resulting state flow is not stored.
        k4.H_2.r(k4.H_2.n(mappedResults, dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), new InitialState());
        l4.o_2 resultFlow = k4.H_2.s(new k4.k(1, query), new MediaQueryTransform(null, this, 1));
        this.results = k4.H_2.r(k4.H_2.n(k4.H_2.p(new ResultMapper(2, null), resultFlow), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), new InitialState());
        this.summary = k4.H_2.r(k4.H_2.n(k4.H_2.s(new k4.k(1, query), new MediaQueryTransform(null, this, 2)), dispatcher), androidx.lifecycle.U_2.h(this), k4.K_2.a, null);
    }
}
