package codec

import java.nio.ByteBuffer

/**
 * Binary codec: the bytes are handed on as they are.
 */
class BinaryCodec private constructor() {
    /**
     * Returns the same buffer with its position untouched; null stays null.
     */
    fun decode(message: ByteBuffer?): Any? = message

    companion object {
        @JvmField
        val INSTANCE = BinaryCodec()
    }
}
