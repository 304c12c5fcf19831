/*
 * Lists the states a form field's answer can be in.
 */
package art.dinkel.paperform

enum class FieldStatus { EMPTY, ASKED, DRAFT, CONFIRMED, UNCERTAIN, SKIPPED }
