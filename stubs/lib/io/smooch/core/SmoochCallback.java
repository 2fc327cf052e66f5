// Stand-in for the Smooch SDK's SmoochCallback, not the library.
package io.smooch.core;

public interface SmoochCallback<T> {
    void run(Response<T> response);

    /**
     * There is no error here, unlike the SDK's Response, which also has getError.
     */
    final class Response<T> {
        private final int status;
        private final T data;

        public Response(int status, T data) {
            this.status = status;
            this.data = data;
        }

        public int getStatus() {
            return status;
        }

        public T getData() {
            return data;
        }
    }
}
