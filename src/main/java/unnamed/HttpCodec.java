package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Sink;

/** Encodes HTTP requests and decodes HTTP responses. */
public interface HttpCodec {

    /** Returns an output stream where the request body can be streamed. */
    Sink createRequestBody(Request request, long contentLength);

    /** Writes the request headers. */
    void writeRequestHeaders(Request request) throws IOException;

    /** Flush the request to the underlying socket. */
    void flushRequest() throws IOException;

    /**
     * Flush the request to the underlying socket and signal that no more bytes
     * will be transmitted.
     */
    void finishRequest() throws IOException;

    /**
     * Read and return response headers.
     */
    Response.Builder readResponseHeaders(boolean responseHeadersStart) throws IOException;


    /** Returns a stream that reads the response body. */
    ResponseBody openResponseBody(Response cachingResponse) throws IOException;

    /**
     * Cancels the in-flight exchange; other methods called after this may fail with IOException.
     */
    void cancel();
}
