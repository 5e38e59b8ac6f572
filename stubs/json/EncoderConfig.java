package json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the private settings of firebase-encoders-json's JsonDataEncoderBuilder: the
 * encoders registered per type, the fallback for unregistered types and the null-value rule.
 */
public final class EncoderConfig implements com.google.firebase.encoders.config.EncoderConfig<EncoderConfig> {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
    /**
     * Starts empty, unlike JsonDataEncoderBuilder, whose constructor already registers value
     * encoders for String, Boolean and Date.
     */
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
    public ObjectEncoder<Object> fallbackEncoder = (value, context) -> {
        throw new EncodingException("No encoder for " + value.getClass().getName());
    };
    public boolean ignoreNullValues;

    @Override
    public <U> EncoderConfig registerEncoder(Class<U> type, ObjectEncoder<? super U> encoder) {
        objectEncoders.put(type, encoder);
        valueEncoders.remove(type);
        return this;
    }

    @Override
    public <U> EncoderConfig registerEncoder(Class<U> type, ValueEncoder<? super U> encoder) {
        valueEncoders.put(type, encoder);
        objectEncoders.remove(type);
        return this;
    }
}
