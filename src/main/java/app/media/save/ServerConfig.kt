/*
 * Holds a network mode and product id, built through a Kotlin DSL builder. The Builder can set
 * only prdId, so netMode always stays 0.
 */
package app.media.save

class ServerConfig(val netMode: Int, val prdId: String) {
    class Builder {
        private var netMode = 0
        private var prdId: String = ""
        fun build(): ServerConfig {
            return ServerConfig(netMode, prdId)
        }

        fun prdId(prdId: String): Builder {
            this.prdId = prdId
            return this
        }
    }

    companion object {
        fun create(block: Builder.() -> Unit): ServerConfig {
            return Builder().apply(block).build()
        }
    }
}
