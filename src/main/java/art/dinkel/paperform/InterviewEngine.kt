/*
 * Stateless helpers that prefill a project from a private profile and build a German progress
 * summary from the project's counts.
 */
package art.dinkel.paperform

object InterviewEngine {
    fun applyReusableProfileAnswers(project: FormProject, profile: PrivateProfile): FormProject =
        project.copy(
            fields = project.fields.map { field ->
                val value = profile.valueFor(field)
                // A profile value fills only blank fields, so answers already given are never
                // overwritten.
                if (value != null && field.value.isBlank()) {
                    field.answered(value, true).copy(status = FieldStatus.DRAFT)
                } else {
                    field
                }
            },
        )

    fun completionSummary(project: FormProject): String {
        // For example, progress of 4 to 6 with 2 review items gives "4 von 6 … · 2 Prüfpunkte".
        val (answered, total) = project.progress
        val review = project.needsReview.size
        return "$answered von $total Interview-Feldern im Hintergrund beantwortet · $review Prüfpunkte · Hintergrund: Antworten werden erst nach Review aufs Original übertragen"
    }
}
