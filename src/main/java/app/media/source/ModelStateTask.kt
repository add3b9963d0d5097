/*
 * One suspending step with no argument and no result.
 */
package app.media.source

/** The owner of the run call that ModelStateTaskContinuation resumes. */
interface ModelStateTask {
    suspend fun run()
}
