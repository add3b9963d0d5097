/*
 * Plain mutable counters with no logic of their own; whatever paces the frames reads and updates
 * them.
 */
package render

/** Frame pacing of the render loop; -1 marks "no frame yet". */
class FpsCounter {
    var budgetMs: Int = 0
    var lastFrameTime: Long = -1
    var windowStart: Long = -1
    var framesInWindow = 0
    var skipped = 0
}
