package processing

import input.Source
import output.Target

/** Hands what [source] reads to [target]; ScopedContinuation resumes it. */
suspend fun process(source: Source, target: Target) = target.write(source.read())
