package json;

/**
 * Stands in for the JSON DataEncoder that firebase-encoders-json's JsonDataEncoderBuilder builds,
 * whose settings are private.
 */
public final class JsonDataEncoder {
    public final EncoderConfig config;

    public JsonDataEncoder(EncoderConfig config) {
        this.config = config;
    }
}
