/*
 * Distinct ExtendableMessageOrBuilder subtype with nothing added to the inherited protobuf-lite
 * accessors.
 */
package app.lib.runtime.proto.message.builders;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface LiteMessageThree extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
