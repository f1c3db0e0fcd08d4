/*
 * Empty protobuf-lite ExtendableMessageOrBuilder subtype; its implementers expose extensions
 * through inherited methods only.
 */
package app.lib.runtime.proto.message.builders;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface Handler2 extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
