/*
 * Inherits only the extension-query methods that protobuf-lite's ExtendableMessageOrBuilder
 * declares.
 */
package app.lib.runtime.proto.message.builders;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface LiteMessageSeven extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
