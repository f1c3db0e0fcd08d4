/*
 * Marker over ExtendableMessageOrBuilder, adding no extension or field accessors of its own.
 */
package app.lib.runtime.proto.message.builders;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface LiteMessageNine extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
