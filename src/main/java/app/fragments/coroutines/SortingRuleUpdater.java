package app.fragments.coroutines;

import com.bluen1nja1.twelve.ui.views.SortingChip;

import search.SortingRule;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

/**
 * Pushes each emitted SortingRule to the sorting chip so the chip reflects the current sort rule.
 */
public final class SortingRuleUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlbumsFragment owner;
    public Object rule;
    public SortingRuleUpdater(AlbumsFragment owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }
    /**
     * Each value gets a fresh instance through create that runs at once, and the result is always Unit.
     */
    @Override
    public final Object invoke(Object rule, Object continuation) {
        SortingRuleUpdater updater = (SortingRuleUpdater) create((SortingRule) rule, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Continuation create(Object rule, Continuation continuation) {
        SortingRuleUpdater updater = new SortingRuleUpdater(owner, continuation);
        updater.rule = rule;
        return updater;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        SortingRule rule = (SortingRule)(this.rule);
        AlbumsFragment fragment = owner;
        KProperty<?> property = AlbumsFragment.delegatedProperties[3];
        ((SortingChip)(fragment.sortingChip.getValue(fragment, property))).setSortingRule(rule);
        return Unit.INSTANCE;
    }
}
