/*
 * Narrows nothing; inherits the protobuf-lite extendable message-or-builder extension accessors
 * unchanged.
 */
package app.lib.runtime.proto.message.builders;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface LiteMessageEight extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
