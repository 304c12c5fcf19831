/*
 * Holds one form field's position, answer and review state as an immutable record. answered
 * returns a copy with the trimmed and normalized answer and a status derived from that answer.
 */
package art.dinkel.paperform

data class FormField(
    val id: String,
    val pageId: String,
    val label: String,
    val type: FieldType,
    val bounds: PageBounds,
    val required: Boolean = false,
    val value: String = "",
    val status: FieldStatus = FieldStatus.EMPTY,
    val confidence: Float = 0.72f,
    val prompt: String = "",
    val reviewNote: String = ""
) {
    fun answered(answer: String, confirmed: Boolean): FormField {
        val clean = answer.trim()
        val normalized = if (type == FieldType.CHECKBOX) normalizeCheckbox(clean) else clean
        return copy(
            value = normalized,
            status = when {
                // A checkbox answer such as "Nein" normalizes to "", so it lands as SKIPPED even
                // when confirmed is true; "Ja" becomes "x" instead.
                normalized.isBlank() -> FieldStatus.SKIPPED
                confirmed -> FieldStatus.CONFIRMED
                else -> FieldStatus.UNCERTAIN
            }
        )
    }

    private fun normalizeCheckbox(raw: String): String = when (raw.trim().lowercase()) {
        "x", "ja", "yes", "true", "ankreuzen", "y" -> "x"
        "nein", "no", "false", "nicht", "leer", "n" -> ""
        else -> raw.trim()
    }
}
