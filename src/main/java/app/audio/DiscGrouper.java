/*
 * Groups a list of audio tracks by disc number into one flat list of disc headers and track items.
 * invoke calls create, which stores the list argument in the input field of a new instance, and
 * then runs invokeSuspend, which returns the finished list without suspending. Discs come out in
 * ascending order, with the tracks that have no disc number first. Within each disc, tracks keep
 * their input order.
 */
package app.audio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.model.AudioTrack;
import kotlin.collections.CollectionsKt;
import kotlin.collections.builders.ListBuilder;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DiscGrouper extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object input;

    public DiscGrouper(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DiscGrouper) create((List) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DiscGrouper discGrouper = new DiscGrouper(2, continuation);
        discGrouper.input = obj;
        return discGrouper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List<AudioTrack> list = (List) this.input;
        // Keys are disc numbers, null included, in first-seen order. Each value holds the tracks
        // of that disc.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (AudioTrack audioTrack : list) {
            Integer num = audioTrack.discNumber;
            Object arrayList = linkedHashMap.get(num);
            if (arrayList == null) {
                arrayList = new ArrayList();
                linkedHashMap.put(num, arrayList);
            }
            ((List) arrayList).add(audioTrack);
        }
        Set<Integer> discNumbers = linkedHashMap.keySet();
        // singleDisc is set only when exactly one distinct disc number exists. It is still null
        // when every track lacks a disc number.
        Integer singleDisc = discNumbers.size() == 1 ? (Integer) CollectionsKt.first(discNumbers) : null;
        // A single disc numbered 1 gets no disc header.
        boolean hideHeaders = singleDisc != null && singleDisc.intValue() == 1;
        ListBuilder items = (ListBuilder) CollectionsKt.createListBuilder();
        // Example: discs 2, null and 1 come out in the order null, 1, 2. The null group never gets
        // a header, so its tracks lead the list bare.
        for (Object key : CollectionsKt.sortedWith(linkedHashMap.keySet(), ComparisonsKt.nullsFirst(ComparisonsKt.naturalOrder()))) {
            Integer discNumber = (Integer) key;
            // Example: tracks that are all on disc 1 give only track items. Tracks that are all on
            // disc 2 give DiscHeader(2) first.
            if (discNumber != null && (!hideHeaders)) {
                items.add(new DiscHeader(discNumber.intValue()));
            }
            List<AudioTrack> list2 = (List) linkedHashMap.get(discNumber);
            if (list2 != null) {
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                for (AudioTrack audioTrack2 : list2) {
                    arrayList2.add(new TrackItem(audioTrack2));
                }
                items.addAll(arrayList2);
            }
        }
        return CollectionsKt.toList(CollectionsKt.build(items));
    }
}
