package transport;

import com.google.android.datatransport.cct.internal.AutoBatchedLogRequestEncoder;
import com.google.android.datatransport.cct.internal.BatchedLogRequest;

import json.EncoderConfig;
import json.JsonDataEncoder;

import java.net.URL;

/**
 * Stands in for transport-backend-cct's package-private CctTransportBackend: the read timeout and
 * JSON encoder of its log uploads, and its upload request and response.
 */
public final class UploadBackend {
    public final int readTimeout = 130000;
    public final JsonDataEncoder encoder;

    public UploadBackend() {
        EncoderConfig config = new EncoderConfig();
        AutoBatchedLogRequestEncoder.CONFIG.configure(config);
        config.ignoreNullValues = true;
        encoder = new JsonDataEncoder(config);
    }

    public static final class Request {
        public final URL url;
        public final BatchedLogRequest payload;
        public final String apiKey;

        public Request(URL url, BatchedLogRequest payload, String apiKey) {
            this.url = url;
            this.payload = payload;
            this.apiKey = apiKey;
        }
    }

    public static final class Response {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        public Response(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
