/*
 * A page rectangle in fractions from 0 to 1. Construction throws unless all edges lie in that
 * range and the area is non-empty, so left 0.3 with right 0.3 fails.
 */
package art.dinkel.paperform

data class PageBounds(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
) {
    init {
        require(left in 0f..1f && top in 0f..1f && right in 0f..1f && bottom in 0f..1f) {
            "bounds must be normalized to the original page"
        }
        require(right > left && bottom > top) {
            "bounds must describe a visible field area"
        }
    }
}
