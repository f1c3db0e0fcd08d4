/*
 * Inherits protobuf-lite extension accessors, such as getExtension and hasExtension, unchanged.
 */
package app.lib.runtime.proto.message.builders;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface DualCallback extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
