package com.fentavio.appsprize.data.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = ActivityEventType.ActivityEventTypeSerializer::class)
enum class ActivityEventType(val value: Int) {
    None(0),
    Resumed(1),
    Paused(2);

    object ActivityEventTypeSerializer : KSerializer<ActivityEventType> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("ActivityEventType", PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): ActivityEventType {
            return fromValue(decoder.decodeInt())
        }

        override fun serialize(encoder: Encoder, value: ActivityEventType) {
            encoder.encodeInt(value.value)
        }

        // unknown values fall back to None
        fun fromValue(value: Int): ActivityEventType {
            for (entry in values()) {
                if (entry.value == value) {
                    return entry
                }
            }

            return None
        }
    }
}
