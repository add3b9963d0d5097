package app.media.source

/** The owner of the run call that NestedSourceContinuation resumes. */
interface ModelStateTask {
    suspend fun run()
}
