/*
 * Lists the kinds of input a form field can hold.
 */
package art.dinkel.paperform

enum class FieldType { TEXT, DATE, PHONE, ADDRESS, CHECKBOX, SIGNATURE, MULTILINE }
