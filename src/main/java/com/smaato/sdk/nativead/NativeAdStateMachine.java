/*
 * Drives a native ad's lifecycle by turning each event into a fixed, ordered run of states. When
 * two events meet, the one declared later in the event enum is kept. Plain instances start at
 * CREATED, and one shared variant starts at DELETED. Instances come only from create and deleted,
 * since the constructor is private.
 */
package com.smaato.sdk.nativead;

import androidx.annotation.NonNull;

import com.smaato.sdk.ad.StateMachine;
import com.smaato.sdk.flow.Flow;

import java.util.Objects;

class NativeAdStateMachine extends StateMachine {
    @NonNull
    @Override
    protected Flow mapEventToState(@NonNull final Object e) {
        // The cast assumes callers pass only native ad events.
        return statesFor((NativeAd.Event) e);
    }

    @Override
    @NonNull
    protected Object downEvent(@NonNull final Object prev, @NonNull final Object next) {
        // Keeps whichever of the two events ranks later.
        return laterEvent((NativeAd.Event) prev, (NativeAd.Event) next);
    }

    @NonNull
    public NativeAd.State startState() {
        return NativeAd.State.CREATED;
    }

    @NonNull
    @Override
    public Object initialState() {
        // Delegates to startState, so a subclass that overrides only startState still changes the
        // start state.
        return startState();
    }

    /**
     * Ranks events by their declaration order. If the two are equal, prev is returned.
     */
    @NonNull
    protected static NativeAd.Event laterEvent(@NonNull final NativeAd.Event prev, @NonNull final NativeAd.Event next) {
        Objects.requireNonNull(prev, "'prev' specified as non-null is null");
        Objects.requireNonNull(next, "'next' specified as non-null is null");
        if (next.compareTo(prev) > 0) {
            return next;
        } else {
            return prev;
        }
    }

    // Variant whose initial state is DELETED
    private static final NativeAdStateMachine DELETED_MACHINE = new NativeAdStateMachine() {
        @NonNull
        @Override
        public NativeAd.State startState() {
            return NativeAd.State.DELETED;
        }

        @Override
        @NonNull
        protected Object downEvent(@NonNull final Object prev, @NonNull final Object next) {
            return laterEvent((NativeAd.Event) prev, (NativeAd.Event) next);
        }

        @NonNull
        @Override
        protected Flow mapEventToState(@NonNull final Object e) {
            return statesFor((NativeAd.Event) e);
        }

        @NonNull
        @Override
        public Object initialState() {
            // Returns DELETED directly, matching this variant's startState.
            return NativeAd.State.DELETED;
        }
    };

    /**
     * Events later in the lifecycle imply the earlier states. A CLICK emits PRESENTED, IMPRESSED,
     * CLICKED and COMPLETED in that order, and EXPIRE emits EXPIRED and then DELETED.
     */
    @NonNull
    protected static Flow<NativeAd.State> statesFor(@NonNull final NativeAd.Event event) {
        // Checked here so a null event fails with a named message instead of failing inside the
        // switch.
        Objects.requireNonNull(event, "'event' specified as non-null is null");
        switch (event) {
            case LOAD:
                return Flow.just(NativeAd.State.LOADED);
            case ADD_IN_VIEW:
                return Flow.just(NativeAd.State.LOADED, NativeAd.State.PRESENTED);
            case IMPRESSION:
                return Flow.just(NativeAd.State.PRESENTED, NativeAd.State.IMPRESSED);
            case CLICK:
                return Flow.just(NativeAd.State.PRESENTED, NativeAd.State.IMPRESSED, NativeAd.State.CLICKED, NativeAd.State.COMPLETED);
            case EXPIRE:
                return Flow.just(NativeAd.State.EXPIRED, NativeAd.State.DELETED);
            // Any event not listed above, including ones added later, leads straight to DELETED.
            default:
                return Flow.just(NativeAd.State.DELETED);
        }
    }

    /**
     * Returns the same shared instance that starts at DELETED on every call, while create builds a
     * fresh one starting at CREATED each time.
     */
    static NativeAdStateMachine deleted() {
        return DELETED_MACHINE;
    }

    private NativeAdStateMachine() {
        // Passes the base machine the number of declared states.
        super(NativeAd.State.values().length);
    }

    /**
     * Builds a new machine that starts at CREATED on each call.
     */
    static NativeAdStateMachine create() {
        return new NativeAdStateMachine();
    }

}
