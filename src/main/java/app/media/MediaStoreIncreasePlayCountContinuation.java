/*
 * Keeps the state of an increasePlayCount call on provider while it is suspended, with result
 * holding the resumed value and label holding the step.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspended increasePlayCount call on provider.
 */
public final class MediaStoreIncreasePlayCountContinuation extends ContinuationImpl {
    public final MediaStoreDataSource provider;
    public Object result;
    public int label;

    public MediaStoreIncreasePlayCountContinuation(MediaStoreDataSource provider, ContinuationImpl completion) {
        super(completion);
        this.provider = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit, so label is negative whatever step it held.
        this.label |= Integer.MIN_VALUE;
        return provider.increasePlayCount(null, this);
    }
}
