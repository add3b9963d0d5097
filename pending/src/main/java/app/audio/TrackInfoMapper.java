package app.audio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import media.FormatCatalog;
import media.OutputFormat;
import media.TrackInfo;

public final class TrackInfoMapper extends O3.i_2 implements Function2 {
    public Object input;

    public TrackInfoMapper(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TrackInfoMapper) q((Continuation) obj2, (n0.p_2) obj)).s(Unit.INSTANCE);
    }

    @Override
    public final Continuation q(Continuation continuation, Object obj) {
        TrackInfoMapper mapper = new TrackInfoMapper(2, continuation);
        mapper.input = obj;
        return mapper;
    }

    /**
     * Returns TrackInfo built from D, C and an OutputFormat; a null format gives null instead.
     */
    @Override
    public final Object s(Object obj) {
        OutputFormat outputFormat;
        n0.p_2 format = (n0.p_2) this.input;
        if (format == null) {
            return null;
        }
        Integer num = new Integer(format.D);
        Integer num2 = new Integer(format.C);
        String str = format.n;
        // The id derived from the normalized MIME type and k is tried first. E is the fallback
        // when there is no MIME type or that id has no catalog entry.
        if (str != null) {
            String normalizedMimeType = n0.M.m(str);
            int formatCode = format.k;
            int formatId = n0.M.c(normalizedMimeType, formatCode);
            outputFormat = FormatCatalog.fromId(formatId);
            if (outputFormat == null) {
                outputFormat = FormatCatalog.fromId(format.E);
            }
        } else {
            outputFormat = FormatCatalog.fromId(format.E);
        }
        return new TrackInfo(num, num2, outputFormat);
    }
}
