/* Stand-in for kotlinx.serialization's serializer of a triple, whose element serializers it names. */
package serialization

import kotlinx.serialization.KSerializer

/**
 * Only holds the three serializers; kotlinx.serialization's triple serializer is a KSerializer
 * that encodes them.
 */
class TupleSerializer(val a: KSerializer<*>, val b: KSerializer<*>, val c: KSerializer<*>)
