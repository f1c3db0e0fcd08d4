/*
 * Empty subtype of the protobuf-lite ExtendableMessageOrBuilder interface, inheriting only its
 * extension accessors.
 */
package app.lib.runtime.proto.message.builders;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface DeviceUtils extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
