/*
 * Keeps one RequestQueue slot for each RequestType, in an array indexed by the type's ordinal, and
 * guards every slot with a single lock. runIfNotRunning claims a slot, reports RUNNING and runs
 * the request on the caller's thread. The request then calls exactly one Callback method, and
 * recordResult clears the slot and stores the outcome. retryAllFailed takes the stored failed
 * wrappers and posts them to the retry executor, where they go through runIfNotRunning again. Each
 * change is snapshotted into a StatusReport under the lock and handed to listeners after the lock
 * is released.
 */
package com.calderen.core.util.network;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs at most one request of each type (initial, before, after) at a time for a
 * PagedList.BoundaryCallback, keeps the last failure of each type for retryAllFailed, and reports
 * the combined state as a NetworkState.
 */
public class PagingRequestHelper {
    /**
     * Guards every RequestQueue field. The listener list is not guarded by it.
     */
    private final Object lock = new Object();
    /**
     * Only retries run on this executor. First runs happen on the thread that calls
     * runIfNotRunning.
     */
    private final Executor retryService;
    /**
     * The order must match RequestType ordinals: slots are looked up by type.ordinal(), and
     * prepareStatusReportLocked reads indices 0, 1 and 2 as initial, before and after.
     */
    @SuppressWarnings("unchecked")
    private final RequestQueue[] requestQueues = new RequestQueue[]{
            new RequestQueue(RequestType.INITIAL), new RequestQueue(RequestType.BEFORE), new RequestQueue(RequestType.AFTER)};
    /**
     * Copy-on-write, so dispatchReport can iterate without the lock while listeners are added or
     * removed.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public PagingRequestHelper(@NonNull Executor retryService) {
        this.retryService = retryService;
    }

    public boolean addListener(@NonNull Listener listener) {
        return listeners.add(listener);
    }

    public boolean removeListener(Listener listener) {
        return listeners.remove(listener);
    }

    /** Runs the request unless one of its type is running; returns whether it ran. */
    public boolean runIfNotRunning(@NonNull RequestType type, @NonNull Request request) {
        // Listeners are checked before taking the lock, so a listener added after this point
        // misses this report.
        boolean hasListeners = !listeners.isEmpty();
        StatusReport report = null;
        synchronized (lock) {
            RequestQueue queue = requestQueues[type.ordinal()];
            // A busy type rejects the request outright; a slot holds no waiting list, so a
            // rejected request is not kept.
            if (queue.running != null) {
                return false;
            }
            queue.running = request;
            queue.status = Status.RUNNING;
            // Clearing failed means a failure still waiting for retryAllFailed is discarded once a
            // new run of that type starts.
            queue.failed = null;
            queue.lastError = null;
            if (hasListeners) {
                report = prepareStatusReportLocked();
            }
        }
        // Dispatching outside the lock lets a listener call back into the helper without blocking
        // on the lock.
        if (report != null) {
            dispatchReport(report);
        }
        // run is synchronous, but the request may record its result later, from any thread,
        // through its Callback.
        new RequestWrapper(request, this, type).run();
        return true;
    }

    private StatusReport prepareStatusReportLocked() {
        // Fresh arrays each time, so a report does not change when the slots change later.
        String[] errors = new String[]{requestQueues[0].lastError, requestQueues[1].lastError, requestQueues[2].lastError};
        boolean[] apiErrors = new boolean[]{requestQueues[0].apiError, requestQueues[1].apiError, requestQueues[2].apiError};
        return new StatusReport(getStatusForLocked(RequestType.INITIAL), getStatusForLocked(RequestType.BEFORE),
                getStatusForLocked(RequestType.AFTER), errors, apiErrors);
    }

    private Status getStatusForLocked(RequestType type) {
        return requestQueues[type.ordinal()].status;
    }

    /**
     * Reached once per run, through its Callback. A null error means success, and clearing running
     * lets the next request of this type start.
     */
    private void recordResult(@NonNull RequestWrapper wrapper, String error, boolean apiError) {
        StatusReport report = null;
        final boolean success = error == null;
        boolean hasListeners = !listeners.isEmpty();
        synchronized (lock) {
            RequestQueue queue = requestQueues[wrapper.type.ordinal()];
            queue.running = null;
            queue.lastError = error;
            queue.apiError = apiError;
            if (success) {
                queue.failed = null;
                queue.status = Status.SUCCESS;
            } else {
                // The wrapper is kept so retryAllFailed can rerun the same request under the same
                // type.
                queue.failed = wrapper;
                queue.status = Status.FAILED;
            }
            if (hasListeners) {
                report = prepareStatusReportLocked();
            }
        }
        if (report != null) {
            dispatchReport(report);
        }
    }

    /**
     * Listeners run on whichever thread started or finished the request.
     */
    private void dispatchReport(StatusReport report) {
        for (Listener listener : listeners) {
            listener.onStatusChange(report);
        }
    }

    /** Runs again every request whose last run failed; returns whether any was retried. */
    public boolean retryAllFailed() {
        final RequestWrapper[] toBeRetried = new RequestWrapper[RequestType.values().length];
        boolean retried = false;
        synchronized (lock) {
            for (int i = 0; i < RequestType.values().length; i++) {
                toBeRetried[i] = requestQueues[i].failed;
                // The failures are taken and cleared under the lock, so two concurrent calls
                // cannot retry the same one.
                requestQueues[i].failed = null;
            }
        }
        for (RequestWrapper failed : toBeRetried) {
            if (failed != null) {
                // If a request of that type has started by the time the executor runs this,
                // runIfNotRunning returns false and the failure is not kept.
                failed.retry(retryService);
                retried = true;
            }
        }
        // True as soon as a retry was posted, even if that retry is later rejected.
        return retried;
    }

    /**
     * The combined state as a NetworkState: LOADING while any request runs, the error of a failed
     * one (API_ERROR when the server refused it), else LOADED.
     */
    public MutableLiveData<NetworkState> createStatusLiveData() {
        // The LiveData holds no value until the first report arrives.
        final MutableLiveData<NetworkState> liveData = new MutableLiveData<>();
        addListener(report -> {
            // Running takes priority over errors: a FAILED initial request with a RUNNING after
            // request gives LOADING.
            if (report.hasRunning()) {
                // postValue lets listeners on any thread update the value. Several quick posts may
                // reach observers only as the last one.
                liveData.postValue(NetworkState.LOADING);
            } else if (report.hasError()) {
                // The message and its kind come from the first failed type, in the order initial,
                // before, after.
                liveData.postValue(report.isApiError() ? NetworkState.apiError(report.getErrorMessage())
                        : NetworkState.error(report.getErrorMessage()));
            } else {
                liveData.postValue(NetworkState.LOADED);
            }
        });
        return liveData;
    }

    /**
     * Ties a Request to its helper and type, so its Callback and its retries record into the right
     * slot.
     */
    static class RequestWrapper implements Runnable {
        final Request request;
        final PagingRequestHelper helper;
        final RequestType type;

        RequestWrapper(Request request, PagingRequestHelper helper, RequestType type) {
            this.request = request;
            this.helper = helper;
            this.type = type;
        }

        @Override
        public void run() {
            // Each run gets a new Callback, so each run can record exactly one result.
            request.run(new Request.Callback(this, helper));
        }

        void retry(Executor service) {
            // A retry goes through runIfNotRunning, so it claims the slot and reports RUNNING like
            // a first run.
            service.execute(() -> helper.runIfNotRunning(type, request));
        }
    }

    /**
     * An implementation must call exactly one record method when its work ends; until then the
     * type stays RUNNING and runIfNotRunning returns false for it.
     */
    public interface Request {
        void run(Callback callback);

        class Callback {
            /**
             * compareAndSet makes the once-only check atomic across threads. A second record call
             * throws.
             */
            private final AtomicBoolean called = new AtomicBoolean();
            private final RequestWrapper wrapper;
            private final PagingRequestHelper helper;

            Callback(RequestWrapper wrapper, PagingRequestHelper helper) {
                this.wrapper = wrapper;
                this.helper = helper;
            }

            public final void recordSuccess() {
                if (called.compareAndSet(false, true)) {
                    helper.recordResult(wrapper, null, false);
                } else {
                    throw new IllegalStateException("already called recordSuccess or recordFailure");
                }
            }

            /** The call failed (network or HTTP error). */
            public final void recordFailure(@NonNull String message) {
                record(message, false);
            }

            /** The server answered but refused the request. */
            public final void recordApiError(@NonNull String message) {
                record(message, true);
            }

            /**
             * Shared by recordFailure and recordApiError, so both share the once-only guard with
             * recordSuccess.
             */
            private void record(String message, boolean apiError) {
                if (called.compareAndSet(false, true)) {
                    helper.recordResult(wrapper, message, apiError);
                } else {
                    throw new IllegalStateException("already called recordSuccess or recordFailure");
                }
            }
        }
    }

    public static final class StatusReport {
        public final Status initial;
        public final Status before;
        public final Status after;
        private final String[] errors;
        private final boolean[] apiErrors;

        StatusReport(Status initial, Status before, Status after, String[] errors, boolean[] apiErrors) {
            this.initial = initial;
            this.before = before;
            this.after = after;
            this.errors = errors;
            this.apiErrors = apiErrors;
        }

        public boolean hasRunning() {
            return initial == Status.RUNNING || before == Status.RUNNING || after == Status.RUNNING;
        }

        public boolean hasError() {
            return initial == Status.FAILED || before == Status.FAILED || after == Status.FAILED;
        }

        /**
         * Returns the index, in the order initial, before, after, of the first FAILED type, or -1
         * when none failed.
         */
        private int firstFailed() {
            Status[] statuses = {initial, before, after};
            for (int i = 0; i < statuses.length; i++) {
                if (statuses[i] == Status.FAILED) return i;
            }
            return -1;
        }

        /**
         * Null when no type has failed.
         */
        public String getErrorMessage() {
            int i = firstFailed();
            return i < 0 ? null : errors[i];
        }

        public boolean isApiError() {
            int i = firstFailed();
            return i >= 0 && apiErrors[i];
        }

        @Override
        public String toString() {
            // The apiErrors flags are not included.
            return "StatusReport{initial=" + initial + ", before=" + before + ", after=" + after
                    + ", errors=" + Arrays.toString(errors) + '}';
        }
    }

    /**
     * Called outside the lock, on the thread whose request changed the state.
     */
    public interface Listener {
        void onStatusChange(@NonNull StatusReport report);
    }

    public enum Status {
        RUNNING,
        /**
         * SUCCESS is also the starting status, before any run, so a fresh helper reports LOADED.
         */
        SUCCESS,
        FAILED
    }

    public enum RequestType {
        INITIAL,
        BEFORE,
        AFTER
    }

    /**
     * A non-null running means the type is busy. A non-null failed holds the wrapper that
     * retryAllFailed will rerun.
     */
    class RequestQueue {
        final RequestType requestType;
        RequestWrapper failed;
        Request running;
        String lastError;
        boolean apiError;
        Status status = Status.SUCCESS;

        RequestQueue(RequestType requestType) {
            this.requestType = requestType;
        }
    }
}
