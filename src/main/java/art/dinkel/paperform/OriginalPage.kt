/*
 * Describes one captured page of a paper form: its number, source image location and pixel size,
 * with a random id by default.
 */
package art.dinkel.paperform

import java.util.UUID

data class OriginalPage(
    val id: String = UUID.randomUUID().toString(),
    val pageNumber: Int,
    val sourceImageUri: String,
    val widthPx: Int,
    val heightPx: Int,
)
