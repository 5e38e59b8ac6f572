package json;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Stands in for firebase-encoders-json's package-private JsonValueObjectEncoderContext: writes
 * values as JSON to jsonWriter with the given encoders, through the library's public
 * JsonDataEncoderBuilder.
 */
public final class JsonValueWriter {
    public final Writer jsonWriter;
    private final DataEncoder encoder;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public JsonValueWriter(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = writer;
        JsonDataEncoderBuilder builder = new JsonDataEncoderBuilder();
        for (Map.Entry<Class<?>, ObjectEncoder<?>> entry : objectEncoders.entrySet()) {
            builder.registerEncoder((Class) entry.getKey(), (ObjectEncoder) entry.getValue());
        }
        for (Map.Entry<Class<?>, ValueEncoder<?>> entry : valueEncoders.entrySet()) {
            builder.registerEncoder((Class) entry.getKey(), (ValueEncoder) entry.getValue());
        }
        this.encoder = builder.registerFallbackEncoder(fallbackEncoder).ignoreNullValues(ignoreNullValues).build();
    }

    public JsonValueWriter add(Object value) throws IOException {
        encoder.encode(value, jsonWriter);
        return this;
    }

    /** Ends the document: everything written so far is passed on to jsonWriter. */
    public void finish() throws IOException {
        jsonWriter.flush();
    }
}
