/*
 * Records one conversation turn: which Speaker spoke and the text they said.
 */
package art.dinkel.paperform

data class ConversationTurn(val speaker: Speaker, val text: String)
