/*
 * An immutable form project that holds its original pages and the fields anchored to them. Every
 * change method returns a copy in which only field statuses or values differ. An answer makes a
 * field DRAFT or SKIPPED, and it may then be marked UNCERTAIN. Drafts become CONFIRMED when they
 * are confirmed for transfer, and signature fields are confirmed by acknowledging a manual
 * signature.
 */
package art.dinkel.paperform

import java.util.UUID

data class FormProject(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val pages: List<OriginalPage>,
    val fields: List<FormField>,
    val currentQuestionIndex: Int = 0,
) {
    init {
        require(pages.isNotEmpty()) { "a form project must retain at least one original page" }
        // Because copy also runs this check, an upsert or other change that points a field at an
        // unknown page id throws IllegalArgumentException.
        require(fields.all { it.pageId in pages.map(OriginalPage::id).toSet() }) { "every field must be anchored to an original page" }
    }

    val progress: Pair<Int, Int>
        get() {
            // Signature fields are left out of both counts. For example, three non-signature
            // fields that are DRAFT, SKIPPED and one other unlisted status give 2 to 3.
            val answered = fields.count { it.type != FieldType.SIGNATURE && it.status in setOf(FieldStatus.DRAFT, FieldStatus.CONFIRMED, FieldStatus.UNCERTAIN, FieldStatus.SKIPPED) }
            val total = fields.count { it.type != FieldType.SIGNATURE }
            return answered to total
        }

    val needsReview: List<FormField>
        get() = fields.filter { it.status == FieldStatus.UNCERTAIN || (it.status == FieldStatus.DRAFT || (it.required && it.status != FieldStatus.CONFIRMED)) }

    val answeredDrafts: Int
        get() = fields.count { it.status == FieldStatus.DRAFT }

    val transferred: Int
        get() = fields.count { it.status == FieldStatus.CONFIRMED }

    fun answer(fieldId: String, answer: String, confirmed: Boolean = true): FormProject {
        val project = draftAnswer(fieldId, answer)
        // The draft is written first. markUncertain then leaves SKIPPED fields alone, so an
        // unconfirmed skip stays SKIPPED.
        return if (!confirmed) project.markUncertain(fieldId) else project
    }

    // A blank answer or the spoken keyword "überspringen" marks the field as skipped.
    fun draftAnswer(fieldId: String, answer: String): FormProject =
        copy(fields = fields.map { field -> if (field.id == fieldId) field.answered(answer, true).copy(status = if (answer.trim().equals("überspringen", ignoreCase = true) || answer.isBlank()) FieldStatus.SKIPPED else FieldStatus.DRAFT) else field })

    fun markUncertain(fieldId: String): FormProject =
        copy(fields = fields.map { if (it.id == fieldId && it.status != FieldStatus.SKIPPED) it.copy(status = FieldStatus.UNCERTAIN) else it })

    fun confirmDraftsForTransfer(): FormProject =
        copy(fields = fields.map { if (it.status == FieldStatus.DRAFT) it.copy(status = FieldStatus.CONFIRMED) else it })

    fun acknowledgeManualSignature(): FormProject =
        copy(fields = fields.map { if (it.type == FieldType.SIGNATURE) it.copy(status = FieldStatus.CONFIRMED, reviewNote = "manual-signature-required") else it })

    fun upsertField(field: FormField): FormProject =
        copy(fields = fields.filterNot { it.id == field.id } + field)
}
