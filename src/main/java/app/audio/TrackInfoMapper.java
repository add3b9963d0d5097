package app.audio;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import media.FormatCatalog;
import media.OutputFormat;
import media.TrackInfo;

public final class TrackInfoMapper extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object input;

    public TrackInfoMapper(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TrackInfoMapper) create((Format) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TrackInfoMapper mapper = new TrackInfoMapper(2, continuation);
        mapper.input = obj;
        return mapper;
    }

    /**
     * Returns TrackInfo built from sampleRate, channelCount and an OutputFormat; a null format gives null instead.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        OutputFormat outputFormat;
        Format format = (Format) this.input;
        if (format == null) {
            return null;
        }
        Integer num = new Integer(format.sampleRate);
        Integer num2 = new Integer(format.channelCount);
        String str = format.sampleMimeType;
        // The id derived from the normalized MIME type and codecs is tried first. pcmEncoding is the
        // fallback when there is no MIME type or that id has no catalog entry.
        if (str != null) {
            String normalizedMimeType = MimeTypes.normalizeMimeType(str);
            String formatCode = format.codecs;
            int formatId = MimeTypes.getEncoding(normalizedMimeType, formatCode);
            outputFormat = FormatCatalog.fromId(formatId);
            if (outputFormat == null) {
                outputFormat = FormatCatalog.fromId(format.pcmEncoding);
            }
        } else {
            outputFormat = FormatCatalog.fromId(format.pcmEncoding);
        }
        return new TrackInfo(num, num2, outputFormat);
    }
}
