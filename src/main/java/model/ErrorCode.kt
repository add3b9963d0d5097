/*
 * Pairs each Subsonic error code with its number on the wire, plus the KSerializer that
 * SubsonicError uses to read the code from a JSON integer.
 */
package model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** The error codes a Subsonic server answers with, by their wire [code]. */
enum class ErrorCode(val code: Int) {
    GENERIC(0),
    MISSING_PARAM(10),
    INCOMPATIBLE_API(20),
    INCOMPATIBLE_VERSION(30),
    WRONG_USERNAME(40),
    TOKEN_NOT_SUPPORTED(41),
    INVALID_AUTH(42),
    CREDENTIALS_NOT_FOUND(43),
    REGISTRATION_NOT_ALLOWED(44),
    UNAUTHORIZED(50),
    PREMIUM_REQUIRED(60),
    DATA_NOT_FOUND(70);

    /** Reads the wire number; a number this enum does not know reads as null. */
    object Serializer : KSerializer<ErrorCode?> {
        /**
         * A primitive INT descriptor, so in JSON the code is a bare number.
         */
        override val descriptor = PrimitiveSerialDescriptor("model.ErrorCode", PrimitiveKind.INT)

        /**
         * A linear scan: 41 gives TOKEN_NOT_SUPPORTED, and 45 gives null.
         */
        override fun deserialize(decoder: Decoder): ErrorCode? =
            decoder.decodeInt().let { code -> entries.firstOrNull { it.code == code } }

        /**
         * Writing requires a non-null value; a null value throws before anything is encoded.
         */
        override fun serialize(encoder: Encoder, value: ErrorCode?) = encoder.encodeInt(value!!.code)
    }
}
