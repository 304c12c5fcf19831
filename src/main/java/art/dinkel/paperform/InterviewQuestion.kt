/*
 * One spoken interview prompt, tied to a form field by its id.
 */
package art.dinkel.paperform

data class InterviewQuestion(
    val fieldId: String,
    val prompt: String,
    val voiceHint: String,
    val canReuseProfileValue: Boolean,
)
