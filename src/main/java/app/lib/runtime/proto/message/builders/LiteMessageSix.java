/*
 * Declares no members, so implementers satisfy only protobuf-lite's ExtendableMessageOrBuilder
 * contract.
 */
package app.lib.runtime.proto.message.builders;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface LiteMessageSix extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
