/*
 * Decides whether a project may be exported by counting field statuses into blocking messages and
 * non-blocking warnings. The gate opens only when no blocker was added. Signature fields are kept
 * out of the required-field count and judged by their own confirmation rule.
 */
package art.dinkel.paperform

object ExportReadiness {
    fun evaluate(project: FormProject): ExportGate {
        val draftCount = project.fields.count { it.status == FieldStatus.DRAFT }
        val uncertainCount = project.fields.count { it.status == FieldStatus.UNCERTAIN }
        val missingRequired = project.fields.filter { it.required && it.status != FieldStatus.CONFIRMED }
        val signatureFields = project.fields.filter { it.type == FieldType.SIGNATURE }
        // A project without signature fields gets true from all(), so no signature blocker arises.
        val signatureAcknowledged = signatureFields.all { it.status == FieldStatus.CONFIRMED }
        val blockers = buildList {
            if (draftCount > 0) add("$draftCount Antworten sind nur vorgemerkt und noch nicht aufs Original übertragen")
            if (uncertainCount > 0) add("$uncertainCount Antworten sind als unsicher markiert")
            // Two unconfirmed required fields, one of them a signature, give "1 Pflichtfelder
            // fehlen noch".
            if (missingRequired.filterNot { it.type == FieldType.SIGNATURE }.isNotEmpty()) add("${missingRequired.filterNot { it.type == FieldType.SIGNATURE }.size} Pflichtfelder fehlen noch")
            if (signatureFields.isNotEmpty() && !signatureAcknowledged) add("Unterschrift muss als manuelle Endprüfung bestätigt werden")
        }
        val warnings = buildList {
            if (signatureFields.isNotEmpty()) add("Unterschrift bleibt manuell: bitte nach dem Drucken oder mit bestätigter lokaler Signatur erledigen")
            if (project.fields.any { it.status == FieldStatus.SKIPPED }) add("Einige Felder wurden bewusst leer gelassen")
        }
        return ExportGate(blockers.isEmpty(), blockers, warnings)
    }
}
