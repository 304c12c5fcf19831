/*
 * Places a field value on a page region, with its type and status.
 */
package art.dinkel.paperform

data class OverlayPlacement(
    val pageId: String,
    val fieldId: String,
    val value: String,
    val bounds: PageBounds,
    val type: FieldType,
    val status: FieldStatus,
)
