/*
 * Adds no members to ExtendableMessageOrBuilder from Kotlin's repackaged protobuf-lite runtime.
 */
package app.lib.runtime.proto.message.builders;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface Filter extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
