/*
 * Empty subtype of the repackaged protobuf-lite ExtendableMessageOrBuilder, contributing no
 * members.
 */
package app.lib.runtime.proto.message.builders;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface LiteMessageOne extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
