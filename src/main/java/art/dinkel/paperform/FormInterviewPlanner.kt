/*
 * Runs the voice or text interview over a project's fields. nextQuestion picks the first EMPTY
 * field that is not a signature, and questionFor builds its prompt. conversation replays the
 * answered fields as assistant and user turns after a summary, then ends with the next open
 * question. statusText maps each status to a German label.
 */
package art.dinkel.paperform

object FormInterviewPlanner {
    fun nextQuestion(project: FormProject): InterviewQuestion? {
        // Fields are checked in list order, so earlier fields are asked first; signatures are
        // never picked here, although questionFor still has a prompt for them.
        return project.fields.firstOrNull { it.status == FieldStatus.EMPTY && it.type != FieldType.SIGNATURE }
            ?.let(::questionFor)
    }

    fun questionFor(field: FormField): InterviewQuestion {
        val prompt = field.prompt.ifBlank {
            when (field.type) {
                FieldType.DATE -> "Welches Datum soll bei '${field.label}' eingetragen werden?"
                FieldType.CHECKBOX -> "Soll '${field.label}' angekreuzt werden? Antworte mit ja oder nein."
                FieldType.SIGNATURE -> "Dieses Feld ist eine Unterschrift. Soll ich es nur zur manuellen Prüfung markieren?"
                FieldType.ADDRESS -> "Welche Adresse soll bei '${field.label}' eingetragen werden?"
                else -> "Was soll bei '${field.label}' eingetragen werden?"
            }
        }
        // Labels hinting at personal data mark the question as sensitive
        val sensitive = field.label.lowercase().let { label ->
            listOf("name", "adresse", "telefon", "geburts").any(label::contains)
        }
        return InterviewQuestion(field.id, prompt, "Antwort per Stimme oder Text. Sag 'überspringen', wenn es leer bleiben soll.", sensitive)
    }

    fun conversation(project: FormProject): List<ConversationTurn> = buildList {
        add(ConversationTurn(Speaker.SYSTEM, InterviewEngine.completionSummary(project)))
        // Every field that is not EMPTY is replayed, including ASKED and DRAFT ones; a blank value
        // that was not skipped shows as a dash.
        project.fields.filter { it.status != FieldStatus.EMPTY }.forEach { field ->
            add(ConversationTurn(Speaker.ASSISTANT, questionFor(field).prompt))
            val answer = when (field.status) {
                FieldStatus.SKIPPED -> "übersprungen"
                else -> field.value.ifBlank { "—" }
            }
            add(ConversationTurn(Speaker.USER, answer))
        }
        // Ends with the pending question, if there is one, so the transcript shows what is still
        // open.
        nextQuestion(project)?.let { add(ConversationTurn(Speaker.ASSISTANT, it.prompt)) }
    }

    fun statusText(field: FormField): String = when (field.status) {
        FieldStatus.EMPTY -> "offen"
        FieldStatus.ASKED -> "gefragt"
        FieldStatus.DRAFT -> "im Gespräch vorgemerkt"
        FieldStatus.CONFIRMED -> "aufs Original übertragen"
        FieldStatus.SKIPPED -> "leer gelassen"
        FieldStatus.UNCERTAIN -> "bitte prüfen"
    }
}
